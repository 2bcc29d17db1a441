package com.mivolia.goforawalk.model.bean;

import java.util.List;

public class WrappedPosition {
    private List<Position> positions;

    public List<Position> getPositions() {
        return positions;
    }
}
