/*
 * A flying entity with two behaviours chosen by its DeliveryMode. In DEPARTING it spirals upward
 * and removes itself after a tick limit or above a height. In ARRIVING it steers toward a point
 * just above targetPos and removes itself with a coo sound when it gets close or times out. The
 * update method runs on both sides: the client only advances the wing animation and spawns
 * particles, then returns, while the server runs all movement. Mode, target and tick count are
 * written to and read back from NBT, so a saved bird resumes mid-flight.
 */
package net.dalsavik.mailbox.entity;

import net.dalsavik.mailbox.particle.ModParticles;
import net.dalsavik.mailbox.sound.ModSounds;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1313;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A custom flying courier bird entity that spirals into the sky when departing with mail,
 * and flies to a target mailbox when delivering mail.
 */
public class CourierBirdEntity extends class_1314 {

    /**
     * Selects which server flight branch runs. It is also saved by its constant name and restored
     * with valueOf, so renaming a constant makes loading a bird saved under the old name throw
     * IllegalArgumentException.
     */
    public enum DeliveryMode {
        DEPARTING,  // Flying away with mail
        ARRIVING    // Flying in to the target mailbox
    }

    private DeliveryMode mode = DeliveryMode.DEPARTING;
    /**
     * Read only by the ARRIVING branch, and it keeps its initial default position until
     * setTargetPos is called, so an arriving bird must be given a target first.
     */
    private class_2338 targetPos = class_2338.field_10980;
    /**
     * Counts updates since spawn, and it is restored from NBT. It drives the spiral angle, the
     * sound cadence every 20 ticks, and both timeouts (80 ticks departing, 100 arriving).
     */
    private int flightTicks = 0;
    /**
     * Advanced by 0.25 each update and wrapped to stay below 2π, giving a full wing cycle about
     * every 25 updates.
     */
    public float flapProgress = 0.0F;
    public float maxFlap = 0.0F;

    public CourierBirdEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);
        this.field_5960 = true;
    }

    /**
     * Builds the attribute set that ModEntities.initialize registers for COURIER_BIRD. It starts
     * from the base mob builder and overrides three attribute values.
     */
    public static class_5132.class_5133 createCourierBirdAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 10.0)
                .method_26868(class_5134.field_23720, 0.6)
                .method_26868(class_5134.field_23719, 0.3);
    }

    public void setDeliveryMode(DeliveryMode mode) {
        this.mode = mode;
    }

    public DeliveryMode getDeliveryMode() {
        return this.mode;
    }

    public void setTargetPos(class_2338 targetPos) {
        this.targetPos = targetPos;
    }

    public class_2338 getTargetPos() {
        return this.targetPos;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Incremented before the client/server split, so both sides keep their own count.
        this.flightTicks++;

        // Animate the flapping wings
        this.flapProgress += 0.25F;
        // Subtracting rather than resetting keeps the phase smooth. For example, after 26 updates
        // the value is 6.5, which exceeds 6.2832 and becomes about 0.2168.
        if (this.flapProgress > (float) Math.PI * 2.0F) {
            this.flapProgress -= (float) Math.PI * 2.0F;
        }

        // Clientside: spawn particles
        if (this.method_37908().field_9236) {
            // Feathers appear on roughly a quarter of updates, with a small random horizontal
            // drift and a slight downward motion; sparkles use a separate draw and rise slowly.
            if (this.field_5974.method_43057() < 0.25f) {
                this.method_37908().method_8406(
                        ModParticles.FEATHER,
                        this.method_23317(), this.method_23318() + 0.3D, this.method_23321(),
                        (field_5974.method_43058() - 0.5D) * 0.05D,
                        -0.05D,
                        (field_5974.method_43058() - 0.5D) * 0.05D
                );
            }
            if (this.field_5974.method_43057() < 0.35f) {
                this.method_37908().method_8406(
                        ModParticles.POST_SPARKLE,
                        this.method_23317(), this.method_23318() + 0.3D, this.method_23321(),
                        0.0D, 0.02D, 0.0D
                );
            }
            // Returning here keeps the client from running the movement code below, so motion is
            // computed only by the server.
            return;
        }

        // Server flight physics
        if (this.mode == DeliveryMode.DEPARTING) {
            // Rise high into the sky
            double speed = 0.25;
            // Spiral upwards as it departs
            double spiralAngle = flightTicks * 0.15;
            // The angle grows 0.15 radians per tick, so one full loop takes about 2π/0.15 ≈ 42
            // ticks. The horizontal speed stays at 0.15 while the vertical speed stays at 0.25.
            double vx = Math.cos(spiralAngle) * 0.15;
            double vz = Math.sin(spiralAngle) * 0.15;
            this.method_18800(vx, speed, vz);
            // Moves by the velocity just set, so the spiral takes effect in the same tick.
            this.method_5784(class_1313.field_6308, this.method_18798());

            // Flap sound once per second
            if (flightTicks % 20 == 0) {
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), ModSounds.COURIER_BIRD_FLAP, class_3419.field_15254, 0.6f, 1.0f);
            }

            // Remove the entity after 80 ticks or once it is above y = 200
            if (flightTicks > 80 || this.method_23318() > 200) {
                this.method_31472();
            }
        } else if (this.mode == DeliveryMode.ARRIVING) {
            // Fly directly towards the mailbox target location
            class_243 targetVec = new class_243(targetPos.method_10263() + 0.5, targetPos.method_10264() + 1.2, targetPos.method_10260() + 0.5);
            class_243 currentVec = this.method_19538();
            class_243 direction = targetVec.method_1020(currentVec);

            // Either closeness or the 100-tick timeout ends the flight, so an arriving bird never
            // lingers past 100 ticks even if it cannot reach the target.
            if (direction.method_1027() < 0.5 || flightTicks > 100) {
                // Delivery Complete!
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), ModSounds.COURIER_BIRD_COO, class_3419.field_15254, 0.8f, 1.2f);
                // A timed-out bird also coos and is removed, so the sound alone does not show that
                // it reached the mailbox.
                this.method_31472();
            } else {
                // Steer along line of travel
                class_243 moveVec = direction.method_1029().method_1021(0.35);
                // Velocity and the movement call use the same scaled vector, giving a fixed 0.35
                // step toward the target each tick.
                this.method_18799(moveVec);
                this.method_5784(class_1313.field_6308, moveVec);

                if (flightTicks % 20 == 0) {
                    this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), ModSounds.COURIER_BIRD_FLAP, class_3419.field_15254, 0.6f, 1.0f);
                }
            }
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10582("Mode", this.mode.name());
        nbt.method_10569("TargetX", this.targetPos.method_10263());
        nbt.method_10569("TargetY", this.targetPos.method_10264());
        nbt.method_10569("TargetZ", this.targetPos.method_10260());
        nbt.method_10569("FlightTicks", this.flightTicks);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Mode is read only when present, so older data keeps the DEPARTING default. The target
        // and tick count are read without a presence check.
        if (nbt.method_10545("Mode")) {
            this.mode = DeliveryMode.valueOf(nbt.method_10558("Mode"));
        }
        this.targetPos = new class_2338(nbt.method_10550("TargetX"), nbt.method_10550("TargetY"), nbt.method_10550("TargetZ"));
        // Restoring the count keeps the timeouts running from where they stopped instead of giving
        // a reloaded bird a fresh 80 or 100 ticks.
        this.flightTicks = nbt.method_10550("FlightTicks");
    }
}
