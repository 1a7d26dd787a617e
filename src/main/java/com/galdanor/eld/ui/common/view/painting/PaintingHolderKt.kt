/*
 * Renders the holder's strokes and saves them, returning false if either step yields null.
 */
package com.galdanor.eld.ui.common.view.painting

import utils.ImagePaths

fun PaintingHolder.saveSignatureTo(
  parentDirPath: String,
  childPath: String
): Boolean {
  val bitmap = renderToBitmap()
  return bitmap != null && ImagePaths.saveBitmap(
    parentDirPath,
    bitmap,
    childPath
  ) != null
}
