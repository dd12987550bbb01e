package com.bitmovin.player.model.drm;

/**
 * DRM data found in the content, with its kind.
 */
public class DrmData {
    public enum Type {
        PSSH_BOX
    }

    private final byte[] data;
    private final Type type;

    public DrmData(byte[] data, Type type) {
        this.data = data;
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public Type getType() {
        return type;
    }
}
