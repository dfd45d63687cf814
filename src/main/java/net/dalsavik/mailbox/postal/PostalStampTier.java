package net.dalsavik.mailbox.postal;

/**
 * Postage tiers in registration order; MailParcelData writes the tier by ordinal on the wire and
 * by id in NBT.
 */
public enum PostalStampTier {
    /**
     * Wire data uses the ordinal, so new tiers go at the end. Reordering changes which tier an
     * ordinal means.
     */
    STANDARD("standard", 1.0f),
    EXPRESS("express", 0.5f),
    /**
     * A multiplier of 0 gives the zero-second transit the ender stamp tooltip shows; EXPRESS at
     * 0.5 halves it.
     */
    ENDER_WARP("ender_warp", 0.0f);

    private final String id;
    private final float timeMultiplier;

    PostalStampTier(String id, float timeMultiplier) {
        this.id = id;
        this.timeMultiplier = timeMultiplier;
    }

    public String getId() {
        return id;
    }

    public float getTimeMultiplier() {
        return timeMultiplier;
    }

    /**
     * An unknown or empty id reads as STANDARD.
     */
    public static PostalStampTier fromId(String id) {
        for (PostalStampTier tier : values()) {
            if (tier.id.equals(id)) {
                return tier;
            }
        }
        return STANDARD;
    }
}
