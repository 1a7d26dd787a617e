package com.pridatra.dto;

public class GpxDto {

    /**
     * Starts non-null so getTrk() never returns null unless setTrk(null) is called.
     */
    private TrkDto trk = new TrkDto();

    /**
     * @return the trk
     */
    public TrkDto getTrk() {
        return trk;
    }

    /**
     * @param trk the trk to set
     */
    public void setTrk(TrkDto trk) {
        this.trk = trk;
    }
    
}
