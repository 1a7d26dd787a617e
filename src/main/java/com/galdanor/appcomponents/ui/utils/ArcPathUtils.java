package com.galdanor.appcomponents.ui.utils;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Helper class to add arcs to {@link Path}
 */
public final class ArcPathUtils {
    /**
     * Helpers that build circular arcs from cubic Bezier segments.
     */
    private static final double FULL_CIRCLE_RADIANS = Math.toRadians(360);

    /**
     * Calculate Bezier curve for arc segment by 3 points
     *
     * @param path     {@link Path} to append to
     * @param origin   Origin point of the circle
     * @param from     Start of arc
     * @param to       End of an arc
     * @param moveToFirstPoint Whether to moveTo the {@code from} point first
     */
    public static void addBezierArcSegment(
            final Path path,
            final PointF origin,
            final PointF from,
            final PointF to, boolean moveToFirstPoint) {
        if (moveToFirstPoint) {
            //Move to start point of the arc
            path.moveTo(from.x, from.y);
        }

        // A zero-length segment adds nothing, so the optional moveTo is all that happens.
        if (from.equals(to)) {
            return;
        }

        float centerX = origin.x;
        float centerY = origin.y;

        //Vectors from the center to both ends of the arc
        double fromX = from.x - centerX;
        double fromY = from.y - centerY;

        double toX = to.x - centerX;
        double toY = to.y - centerY;

        double dot = (fromX * toX) + (fromX * fromX + fromY * fromY) + (fromY * toY);
        double cross = (fromX * toY) - (fromY * toX);

        // For from and to at radius r, dot equals r² + from·to, and d equals r² times the
        // segment's chord length.
        double d = Math.sqrt(2 * (fromX * fromX + fromY * fromY) * dot);

        // The control-point offset factor; cross is zero for points 180 degrees apart, which makes
        // f infinite, so a segment must stay below half a circle.
        double f = 4.0 / 3.0 * (d - dot) / cross;

        //draw cubic bezier approximation of the arc segment
        path.cubicTo(
                (float) (centerX + fromX - f * fromY),
                (float) (centerY + fromY + f * fromX),
                (float) (centerX + toX + f * toY),
                (float) (centerY + toY - f * toX),
                to.x, to.y);
    }

    /**
     * Adds arc to path, more details: {@link ArcPathUtils#addArc(PointF, float, double, double, int, boolean, Path)}
     */
    public static Path addArcDegrees(final PointF origin, final float radius,
                                     final float startAngle, final float radians, final int numCirclePartsInEnough,
                                     final boolean moveToStart, final Path outPath) {
        // The sweep argument is in degrees despite its name and is converted to radians like
        // startAngle.
        return addArc(origin, radius, Math.toRadians(startAngle), Math.toRadians(radians), numCirclePartsInEnough, moveToStart, outPath);
    }

    /**
     * Adds an arc of radians to the specified circle's {@link Path}.
     *
     * @param origin                      Начало отчёта координат
     * @param radius                      Радиус дуги
     * @param startAngle                  Начальный угол
     * @param arcAngle                    Сколько рисовать угол
     * @param numCirclePartsInEnough      сколько кусков считать за полный круг
     * @param moveToStart                 Align segment ends to the circle parts instead of splitting the arc into equal parts
     * @param outPath                     Куда добавлять
     * @return path with added arc
     */
    public static Path addArc(final PointF origin, final float radius,
                              double startAngle, double arcAngle, final int numCirclePartsInEnough,
                              final boolean moveToStart, final Path outPath) {
        Path actualPath = outPath != null ? outPath : new Path();
        if (arcAngle == 0) {
            return actualPath;
        }
        int partsCount;
        double partAngle;

        // A part count below 1, or an arc no larger than one part, is drawn as a single Bezier
        // segment.
        if (numCirclePartsInEnough < 1 || Math.abs(arcAngle) <= (partAngle = FULL_CIRCLE_RADIANS / numCirclePartsInEnough)) {
            //just draw bezier arc
            // Просто рисуем дугу
            PointF from = pointOnCircle(origin, radius, startAngle);
            PointF to = pointOnCircle(origin, radius, startAngle + arcAngle);
            addBezierArcSegment(actualPath, origin, from, to, true);
            return actualPath;
        }

        double currentStart = normalizeAngle(startAngle);

        //Move to start point of the arc
        PointF from = pointOnCircle(origin, radius, currentStart);
        actualPath.moveTo(from.x, from.y);

        // Segment ends snap to multiples of partAngle, e.g. with 4 parts an arc from 0.3 to 2.0
        // rad is split at π/2 into 0.3→π/2 and π/2→2.0.
        if (moveToStart) {
            boolean moveClockwise = arcAngle > 0;

            double end = currentStart + arcAngle;

            while (true) {
                double nextAngle = moveClockwise ? partAngle * Math.ceil(currentStart / partAngle) :
                        partAngle * Math.floor(currentStart / partAngle);

                // If the start already lies on a boundary, ceil or floor returns it unchanged, so
                // a whole step is added.
                if (Double.valueOf(currentStart).equals(nextAngle)) {
                    //result value should be different from current value (but may differ from end)
                    nextAngle += ((moveClockwise ? 1 : -1) * (partAngle));
                }
                currentStart = nextAngle;

                // Positive arcAngle walks forward and negative walks backward; the last segment is
                // clipped to the exact end angle.
                if ((moveClockwise && end <= currentStart) || (!moveClockwise && end >= currentStart)) {
                    //reached the end angle, draw the last segment and exit
                    PointF lastPoint = pointOnCircle(origin, radius, end);
                    addBezierArcSegment(actualPath, origin, from, lastPoint, false);
                    return actualPath;
                }

                PointF lastPoint = pointOnCircle(origin, radius, currentStart);
                addBezierArcSegment(actualPath, origin, from, lastPoint, false);
                from = lastPoint;
            }

        } else {
            //split the arc into equal parts, each not larger than partAngle
            int partsCountToAdd = (int) Math.ceil(Math.abs(arcAngle) / partAngle);
            // The ceil is taken of the arc's magnitude so negative arcs round up too, while
            // addedAngle keeps the sign.
            partsCount = Math.abs(partsCountToAdd);

            double addedAngle = arcAngle / partsCount;

            double currentAngle = currentStart;

            for (int i = 0; i < partsCount; i++) {
                currentAngle += addedAngle;

                PointF to = pointOnCircle(origin, radius, currentAngle);
                addBezierArcSegment(actualPath, origin, from, to, false);
                from = to;
            }
        }

        return actualPath;
    }

    //normalize start angle to the [0, 2*PI) range
    public static double normalizeAngle(final double startAngle) {
        // The Java remainder keeps the sign of the dividend, so negative results are shifted up by
        // a full circle.
        double fullAngles = startAngle % FULL_CIRCLE_RADIANS;
        if (fullAngles < 0) {
            fullAngles += FULL_CIRCLE_RADIANS;
        }

        if (Double.valueOf(fullAngles).equals(FULL_CIRCLE_RADIANS)) {
            //adding a full circle to a tiny negative value may round up to a full circle
            return 0;
        }
        return fullAngles;
    }

    /**
     * Angle in radians, measured from the positive x axis towards positive y.
     */
    public static PointF pointOnCircle(final PointF origin, final float radius, final double angle) {
        return new PointF((float) (origin.x + radius * Math.cos(angle)),
                (float) (origin.y + radius * Math.sin(angle)));
    }
}
