package com.pridatra.dto;

import java.util.ArrayList;

/**
 * Holds a track name and one segment of points as a flat list.
 */
public class TrkDto {

    private String name;

    /**
     * The live list is returned and replaced by reference, so callers share it rather than a copy.
     */
    private ArrayList<TrkptDto> trkseg = new ArrayList<TrkptDto>();

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the trkseg
     */
    public ArrayList<TrkptDto> getTrkseg() {
        return trkseg;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param trkseg the trkseg to set
     */
    public void setTrkseg(ArrayList<TrkptDto> trkseg) {
        this.trkseg = trkseg;
    }
    
}
