/*
 * Lists the available user guides, each holding string resource ids for its name, description and
 * path. Name and description are returned as raw ids, while the path is resolved to text through a
 * context.
 */
package com.galdanor.eld.ui.settings.userguides;

import android.content.Context;

import com.galdanor.eld.R;

public enum UserGuides {
    DRIVER_MANUAL_ANDROID(R.string.user_guide_driver_manual_android_name,
            R.string.user_guide_driver_manual_description, R.string.user_guide_driver_manual_android_path),

    DRIVER_MANUAL_IOS(R.string.user_guide_driver_manual_ios_name,
            R.string.user_guide_driver_manual_description, R.string.user_guide_driver_manual_ios_path),

    MALFUNCTIONS_VISOR_CARD(R.string.user_guide_malfunctions_visor_card_name,
            R.string.user_guide_driver_manual_description, R.string.user_guide_malfunctions_visor_card_path),

    DATA_TRANSFER_INSTRUCTION_SHEET(
            R.string.user_guide_data_transfer_instruction_sheet_name,
            R.string.user_guide_driver_manual_description, R.string.user_guide_data_transfer_instruction_sheet_path);

    private final int name;
    private final int description;
    private final int path;

    /**
     * All four guides share the same description resource; only the name and path differ.
     */
    UserGuides(int name, int description, int path) {
        this.name = name;
        this.description = description;
        this.path = path;
    }

    public int getDescription() {
        return this.description;
    }

    public String getPath(Context context) {
        return context.getString(this.path);
    }

    public int getName() {
        return this.name;
    }

    /**
     * Resolves the same resource as getPath, so both methods return identical text for a given
     * context.
     */
    public String getPathText(Context context) {
        return context.getString(path);
    }
}
