package com.galdanor.eld.state.malfunction.malfunctions;

import java.util.List;

import io.reactivex.Observable;

/**
 * "Malfunction" is ELD issue, which may be occured.
 * Detector is responsible of observing ELD-exported values which can arouse the "Malfunction".
 */
public interface MalfunctionDetector {

    /**
     * List of current malfunctions. Should be empty, i.e don't should contain null-values if all is ok.
     */
    Observable<List<Malfunction>> observeMalfunctions();

    /**
     * Name may be in any form (e.g. class simple name, which observe of malfunction occurs),
     * but it should to be unique because it is used as part of storage keys.
     */
    String getDetectorName();
}
