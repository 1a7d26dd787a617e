/*
 * Holds the vehicle description attached to a profile. Make, year range, model range and
 * transmission are small nested holders, while engine and tire size are plain strings.
 */
package com.galdanor.serverapi.entities;

public final class EcuProfileVehicleData {
    private Make make;
    private YearRange yearRange;
    private ModelRange modelRange;
    private Transmission transmission;
    private String engine;
    private String tireSize;

    public final static class Make {
        private String name;
    }

    public final static class YearRange {
        private String value;
    }

    public final static class ModelRange {
        private String name;
    }

    /**
     * Transmission keeps both its own id and the id of the model range it belongs to, as separate
     * int fields.
     */
    public final static class Transmission {
        private int id;
        private String name;
        private int modelRangeId;
    }
}
