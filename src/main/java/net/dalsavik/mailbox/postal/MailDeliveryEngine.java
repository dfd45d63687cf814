/*
 * Works out how long a parcel spends in transit between two block positions and turns a tick count
 * into a short countdown label. calculateTransitTicks uses calculateDistance and the tuning values
 * in MailboxConfig, adds a penalty between dimensions, and then scales the result by the stamp
 * tier's multiplier. formatEta stands apart and only converts ticks to text.
 */
package net.dalsavik.mailbox.postal;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

public class MailDeliveryEngine {

    /**
     * Straight-line distance in blocks; a null endpoint gives 0, so a missing position costs only
     * the base time.
     */
    public static double calculateDistance(class_2338 from, class_2338 to) {
        if (from == null || to == null) return 0;
        double dx = to.method_10263() - from.method_10263();
        double dy = to.method_10264() - from.method_10264();
        double dz = to.method_10260() - from.method_10260();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Example with base 100, speed 10, 200 blocks, same dimension and a 0.5 multiplier: 200 / 10 =
     * 20 s, which is 400 ticks, plus 100 is 500, times 0.5 is 250, then clamped to between 0 and
     * maxTransitTicks.
     */
    public static int calculateTransitTicks(class_2960 senderDim, class_2338 senderPos, 
                                             class_2960 recipientDim, class_2338 recipientPos, 
                                             PostalStampTier stampTier) {
        // ENDER_WARP skips the config, the distance and the clamp, so it is instant.
        if (stampTier == PostalStampTier.ENDER_WARP) {
            return 0;
        }

        MailboxConfig config = MailboxConfig.get();

        double distance = calculateDistance(senderPos, recipientPos);
        // Speed is floored at 1 block per second, so a zero or negative setting cannot divide by
        // zero.
        double travelSeconds = distance / Math.max(1.0, config.speedBlocksPerSecond);
        int distanceTicks = (int) Math.round(travelSeconds * 20.0);

        int transitTicks = config.baseTransitTicks + distanceTicks;

        if (senderDim != null && recipientDim != null && !senderDim.equals(recipientDim)) {
            transitTicks += config.crossDimensionPenaltyTicks;
        }

        transitTicks = Math.round(transitTicks * stampTier.getTimeMultiplier());

        transitTicks = Math.max(0, Math.min(transitTicks, config.maxTransitTicks));

        return transitTicks;
    }

    /**
     * Example: 1210 ticks rounds up to 61 s and gives "1m 01s"; 1200 ticks is exactly 60 s and
     * gives "1m".
     */
    public static String formatEta(int remainingTicks) {
        if (remainingTicks <= 0) {
            return "Instant";
        }

        // Round up to whole seconds
        int totalSeconds = (remainingTicks + 19) / 20;

        if (totalSeconds < 60) {
            return totalSeconds + "s";
        } else {
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (seconds == 0) {
                return minutes + "m";
            }
            return String.format("%dm %02ds", minutes, seconds);
        }
    }
}
