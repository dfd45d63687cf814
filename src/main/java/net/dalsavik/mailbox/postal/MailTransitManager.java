/*
 * Runs a server-wide postal network: a registry of mailboxes keyed by dimension and block
 * position, a list of parcels in flight, per-address queues of parcels that could not be handed
 * over yet, and per-player address books. dispatchParcel starts tracking a parcel. Each tick calls
 * tickTransit on every tracked parcel and passes the finished ones to processArrival.
 * processArrival delivers into a mailbox block entity, queues the parcel when the target cannot
 * take it, or bounces it back to the sender, who may get it back as a dropped item.
 * onMailboxChunkLoaded drains a queue, and method_75 and fromNbt write and read all four
 * collections.
 */
package net.dalsavik.mailbox.postal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.dalsavik.mailbox.block.MailboxBlock;
import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.entity.CourierBirdEntity;
import net.dalsavik.mailbox.entity.ModEntities;
import net.dalsavik.mailbox.sound.ModSounds;
import net.minecraft.class_124;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Global manager for the Postal Network.
 * Tracks registered mailboxes, manages in-transit parcels, handles ticks, and stores address books.
 * Persists its state globally in the Overworld using Minecraft's SavedData system.
 */
public class MailTransitManager extends class_18 {

    /**
     * Name under which get stores and finds this state, so every lookup with this key returns the
     * same instance.
     */
    public static final String DATA_KEY = "dalsavik_mailbox_transit";

    // Registered mailboxes: Map key is "dimension_id@x,y,z"
    private final Map<String, MailboxAddress> registeredMailboxes = new HashMap<>();

    // Active parcels in transit around the network
    private final List<MailParcelData> activeShipments = new ArrayList<>();

    // Pending deliveries waiting for destination chunks to load (keyed by mailbox string)
    private final Map<String, List<MailParcelData>> pendingMailboxDeliveries = new HashMap<>();

    // Saved address books of players
    private final Map<UUID, List<MailboxAddress>> playerAddressBooks = new HashMap<>();

    /**
     * Passes fromNbt as the reader for saved data and the constructor as the factory for a fresh
     * state, both attached to the storage of the world returned by method_30002; the world
     * overload below delegates here, so both lead to one shared instance.
     */
    public static MailTransitManager get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(MailTransitManager::fromNbt, MailTransitManager::new, DATA_KEY);
    }

    public static MailTransitManager get(class_3218 world) {
        return get(world.method_8503());
    }

    /**
     * Builds the string key used by the registry and the pending queues; for a dimension id D and
     * position (10, 64, -3) the key is "D@10,64,-3", so equal coordinates in different dimensions
     * never collide.
     */
    private static String getMailboxKey(class_2960 dim, class_2338 pos) {
        return dim.toString() + "@" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    // --- Registry ---

    public void registerMailbox(class_2960 dim, class_2338 pos, String name, UUID ownerUuid, String ownerName) {
        // put replaces any entry already at this position, so registering again changes the name
        // or owner in place instead of adding a duplicate.
        String key = getMailboxKey(dim, pos);
        MailboxAddress address = new MailboxAddress(name, dim, pos, ownerUuid, ownerName);
        this.registeredMailboxes.put(key, address);
        this.method_80();
    }

    /**
     * Only the registry entry is dropped; parcels queued for this key and address-book entries
     * pointing here stay as they are.
     */
    public void unregisterMailbox(class_2960 dim, class_2338 pos) {
        String key = getMailboxKey(dim, pos);
        this.registeredMailboxes.remove(key);
        this.method_80();
    }

    public MailboxAddress getMailbox(class_2960 dim, class_2338 pos) {
        return this.registeredMailboxes.get(getMailboxKey(dim, pos));
    }

    public boolean isMailboxRegistered(class_2960 dim, class_2338 pos) {
        return this.registeredMailboxes.containsKey(getMailboxKey(dim, pos));
    }

    /**
     * Compares the load headed for an address with the room there, counting one per item stack
     * plus one for a non-empty letter; for example, a queued parcel with 3 items and a letter (4),
     * one in flight with 2 items (2) and 5 incoming make 11, which is full when the loaded mailbox
     * has 10 empty slots. With no server it reports not full.
     */
    public boolean isDestinationFull(MinecraftServer server, class_2960 destDim, class_2338 destPos, int incomingItemCount) {
        if (server == null) return false;
        String key = getMailboxKey(destDim, destPos);

        // 1. Calculate currently pending items waiting for chunk load at this address
        int pendingItemCount = 0;
        List<MailParcelData> pending = pendingMailboxDeliveries.get(key);
        if (pending != null) {
            for (MailParcelData p : pending) {
                pendingItemCount += p.getItems().size() + (p.getLetterStack().method_7960() ? 0 : 1);
            }
        }

        // 2. Calculate items currently in transit flying towards this exact coordinate
        int inFlightCount = 0;
        // Returned parcels are skipped because they fly to their sender, and only the exact
        // position is matched, so parcels that processArrival would later hand to a neighbouring
        // mailbox are not counted here.
        for (MailParcelData parcel : activeShipments) {
            if (!parcel.isReturned() && parcel.getRecipientAddress() != null &&
                parcel.getRecipientAddress().getDimensionId().equals(destDim) &&
                parcel.getRecipientAddress().getPos().equals(destPos)) {
                inFlightCount += parcel.getItems().size() + (parcel.getLetterStack().method_7960() ? 0 : 1);
            }
        }

        // 3. Try to query the destination block entity directly if loaded
        class_3218 targetWorld = null;
        for (class_3218 w : server.method_3738()) {
            if (w.method_27983().method_29177().equals(destDim)) {
                targetWorld = w;
                break;
            }
        }

        // Only fully empty inbox slots count as free; a slot with a partial stack is treated as
        // taken even if an incoming item could merge into it.
        if (targetWorld != null && targetWorld.method_22340(destPos)) {
            class_2586 be = targetWorld.method_8321(destPos);
            if (be instanceof MailboxBlockEntity mailbox) {
                int freeSlots = 0;
                for (int i = 0; i < MailboxBlockEntity.INBOX_SIZE; i++) {
                    if (mailbox.method_5438(i).method_7960()) {
                        freeSlots++;
                    }
                }
                return (pendingItemCount + inFlightCount + incomingItemCount) > freeSlots;
            }
        }

        // 4. Fallback: If out of render distance/unloaded, use generic cap
        return (pendingItemCount + inFlightCount + incomingItemCount) > MailboxConfig.get().inboxSlotCount;
    }

    public List<MailboxAddress> getRegisteredMailboxes() {
        // Returns a copy, so callers may change the list without touching the registry.
        return new ArrayList<>(this.registeredMailboxes.values());
    }

    // --- Player Address Book Management ---

    public List<MailboxAddress> getPlayerAddressBook(UUID playerUuid) {
        // Returns the live list and creates an empty book on first access; changes made through
        // the returned list are not followed by method_80 here.
        return this.playerAddressBooks.computeIfAbsent(playerUuid, k -> new ArrayList<>());
    }

    public void addAddressToPlayerBook(UUID playerUuid, MailboxAddress address) {
        List<MailboxAddress> book = this.getPlayerAddressBook(playerUuid);
        // Overwrite if coord exists
        book.removeIf(a -> a.getDimensionId().equals(address.getDimensionId()) && a.getPos().equals(address.getPos()));
        book.add(address);
        this.method_80();
    }

    public void removeAddressFromPlayerBook(UUID playerUuid, class_2960 dim, class_2338 pos) {
        List<MailboxAddress> book = this.getPlayerAddressBook(playerUuid);
        // Removing an address that is not in the book leaves it unchanged but still calls
        // method_80.
        book.removeIf(a -> a.getDimensionId().equals(dim) && a.getPos().equals(pos));
        this.method_80();
    }

    // --- Active Parcel Dispatch & Tick Processing ---

    /**
     * Begins tracking an active parcel shipment on the server.
     * Also spawns an outbound Courier Bird visual entity.
     */
    public void dispatchParcel(MailParcelData parcel, class_3218 world, class_2338 originPos) {
        // The parcel is tracked before the instant-delivery check so that a zero-tick parcel
        // follows the same remove-then-arrive path as one finished by tick.
        this.activeShipments.add(parcel);
        this.method_80();

        // Spawn Courier Bird VFX
        if (world != null && MailboxConfig.get().enableCourierBird && originPos != null) {
            CourierBirdEntity bird = new CourierBirdEntity(ModEntities.COURIER_BIRD, world);
            // The 0.5 offsets centre the bird on the block horizontally, and 1.2 starts it just
            // above the mailbox top.
            bird.method_5814(originPos.method_10263() + 0.5, originPos.method_10264() + 1.2, originPos.method_10260() + 0.5);
            bird.setDeliveryMode(CourierBirdEntity.DeliveryMode.DEPARTING);
            world.method_8649(bird);
        }

        // Instantly deliver if transit time is zero; such a parcel is no longer in transit
        if (parcel.getTotalTransitTicks() <= 0) {
            // Removed before processArrival so that a bounce, which adds the parcel back through
            // returnToSender, is not undone; the server comes from the given world.
            this.activeShipments.remove(parcel);
            this.processArrival(parcel, world != null ? world.method_8503() : null);
        }
    }

    /**
     * Returns how many parcels a sender has currently active under delivery status.
     */
    public int getActiveFlightCountForPlayer(UUID playerUuid) {
        // Counts parcels flying out and parcels flying back; queued parcels live in the pending
        // map, not in this list, so they never count toward the cap.
        if (playerUuid == null) return 0;
        int count = 0;
        // Make a defensive copy to avoid concurrent tick structural errors
        List<MailParcelData> snapshot = new ArrayList<>(this.activeShipments);
        for (MailParcelData p : snapshot) {
            if (p.getSenderUuid().equals(playerUuid) && 
               (p.getStatus() == MailParcelData.DeliveryStatus.IN_TRANSIT || 
                p.getStatus() == MailParcelData.DeliveryStatus.RETURNED_TO_SENDER)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Verifies if a player is under the max active flight cap.
     */
    public boolean canPlayerDispatch(UUID playerUuid) {
        // With a cap of 3 and three parcels already counted, 3 < 3 fails and the player may not
        // dispatch another.
        return getActiveFlightCountForPlayer(playerUuid) < MailboxConfig.get().maxActiveFlightsPerPlayer;
    }

    public List<MailParcelData> getActiveShipments() {
        return new ArrayList<>(this.activeShipments);
    }

    public List<MailParcelData> getShipmentsForSender(UUID senderUuid) {
        // Unlike the flight count, this returns every tracked parcel of the sender whatever its
        // status.
        List<MailParcelData> result = new ArrayList<>();
        List<MailParcelData> snapshot = new ArrayList<>(this.activeShipments);
        for (MailParcelData p : snapshot) {
            if (p.getSenderUuid().equals(senderUuid)) {
                result.add(p);
            }
        }
        return result;
    }

    public void tick(MinecraftServer server) {
        // Parcels only advance while this method runs, so the remaining transit time is measured
        // in server ticks.
        if (this.activeShipments.isEmpty()) return;

        // Snapshot active shipments to avoid concurrent modification bugs
        List<MailParcelData> snapshot = new ArrayList<>(this.activeShipments);
        List<MailParcelData> arrived = new ArrayList<>();

        for (MailParcelData parcel : snapshot) {
            // tickTransit advances the parcel and returns true once its journey has ended.
            if (parcel.tickTransit()) {
                arrived.add(parcel);
            }
        }

        if (!arrived.isEmpty()) {
            // Finished parcels are removed before any arrival runs, because returnToSender adds a
            // bounced parcel back to the same list and a later removeAll would drop it again.
            this.activeShipments.removeAll(arrived);
            for (MailParcelData parcel : arrived) {
                this.processArrival(parcel, server);
            }
            this.method_80();
        }
    }

    /**
     * Picks the address the parcel is heading to, finds that dimension among the server's worlds,
     * and then delivers, queues, bounces or drops, depending on what is found at the target.
     */
    private void processArrival(MailParcelData parcel, MinecraftServer server) {
        if (server == null) return;

        // A returned parcel travels to the sender's mailbox, so every later step, queueing
        // included, uses the sender's address.
        MailboxAddress dest = parcel.isReturned() ? parcel.getSenderAddress() : parcel.getRecipientAddress();
        if (dest == null) return;

        class_3218 targetWorld = null;
        for (class_3218 w : server.method_3738()) {
            if (w.method_27983().method_29177().equals(dest.getDimensionId())) {
                targetWorld = w;
                break;
            }
        }

        // An unknown dimension is treated like an unloaded chunk: the parcel waits in the queue
        // for that address key.
        if (targetWorld == null) {
            // Destination dimension not available
            this.queuePending(dest, parcel);
            return;
        }

        class_2338 targetPos = dest.getPos();
        // method_22340 gates access to the block entity; a parcel for an unloaded chunk waits
        // until onMailboxChunkLoaded runs for that exact position.
        if (!targetWorld.method_22340(targetPos)) {
            // Destination chunk is unloaded
            this.queuePending(dest, parcel);
            return;
        }

        // Loaded dimension and chunk! Check block entity at target position
        class_2586 be = targetWorld.method_8321(targetPos);
        // Searches below, then above, then each horizontal neighbour, and the first mailbox found
        // wins; for an address at y 65 with the mailbox at y 64, delivery and effects go to y 64.
        if (!(be instanceof MailboxBlockEntity)) {
            // Check under or above block if user misplaced coordinate vertically
            if (targetWorld.method_8321(targetPos.method_10074()) instanceof MailboxBlockEntity mbDown) {
                be = mbDown;
                targetPos = targetPos.method_10074();
            } else if (targetWorld.method_8321(targetPos.method_10084()) instanceof MailboxBlockEntity mbUp) {
                be = mbUp;
                targetPos = targetPos.method_10084();
            } else {
                // Check horizontal neighbors
                for (class_2350 dir : class_2350.class_2353.field_11062) {
                    if (targetWorld.method_8321(targetPos.method_10093(dir)) instanceof MailboxBlockEntity mbAdj) {
                        be = mbAdj;
                        targetPos = targetPos.method_10093(dir);
                        break;
                    }
                }
            }
        }

        if (be instanceof MailboxBlockEntity mailbox) {
            // receiveParcel decides whether the parcel fits; on false the parcel is queued under
            // the original address key, not the neighbour position the search may have found.
            boolean delivered = mailbox.receiveParcel(parcel);
            if (delivered) {
                parcel.setStatus(MailParcelData.DeliveryStatus.DELIVERED);
                // Trigger mailbox visual/audio effects
                this.triggerDeliveryEffects(targetWorld, targetPos);
                
                // Notify player
                if (parcel.isReturned()) {
                    // The sender is looked up by UUID among online players, and nothing is sent
                    // when they are offline.
                    class_3222 senderPlayer = server.method_3760().method_14602(parcel.getSenderUuid());
                    if (senderPlayer != null) {
                        senderPlayer.method_7353(class_2561.method_43470("↩️ [Postal Return] ")
                                .method_27695(class_124.field_1061, class_124.field_1067)
                                .method_10852(class_2561.method_43470("Your parcel could not be delivered and has returned to your mailbox! (" + parcel.getBounceReason() + ")")
                                        .method_27692(class_124.field_1065)), false);
                    }
                } else {
                    this.notifyRecipient(server, dest, parcel);
                }
            } else {
                // Mailbox full! Keep pending until the player frees up space
                this.queuePending(dest, parcel);
            }
        } else {
            // No mailbox found at destination! Bounce back to sender
            if (!parcel.isReturned() && parcel.getSenderAddress() != null) {
                // The reported coordinates are those of the address, since the neighbour search
                // changes targetPos only on a hit.
                this.returnToSender(parcel, server, "Destination mailbox not found at (" + targetPos.method_10263() + ", " + targetPos.method_10264() + ", " + targetPos.method_10260() + ")");
            } else if (parcel.isReturned()) {
                // Return delivery failed: the sender's mailbox is gone.
                // Drop parcel contents into the world so they don't vanish into the void
                for (class_1799 item : parcel.getItems()) {
                    if (!item.method_7960()) {
                        // Each non-empty stack is copied with method_7972 and dropped one block
                        // above the address position, centred on the block.
                        targetWorld.method_8649(new class_1542(targetWorld, targetPos.method_10263() + 0.5, targetPos.method_10264() + 1.0, targetPos.method_10260() + 0.5, item.method_7972()));
                    }
                }
                if (!parcel.getLetterStack().method_7960()) {
                    targetWorld.method_8649(new class_1542(targetWorld, targetPos.method_10263() + 0.5, targetPos.method_10264() + 1.0, targetPos.method_10260() + 0.5, parcel.getLetterStack().method_7972()));
                }
                // Marked delivered although nothing reached a mailbox, because the contents now
                // exist as item entities in the world.
                parcel.setStatus(MailParcelData.DeliveryStatus.DELIVERED);
                
                class_3222 senderPlayer = server.method_3760().method_14602(parcel.getSenderUuid());
                if (senderPlayer != null) {
                    senderPlayer.method_7353(class_2561.method_43470("↩️ [Postal Return] ")
                            .method_27695(class_124.field_1061, class_124.field_1067)
                            .method_10852(class_2561.method_43470("Your parcel bounced and your mailbox was not found. Items safely dropped at " + targetPos.method_10263() + ", " + targetPos.method_10264() + ", " + targetPos.method_10260() + "!")
                                    .method_27692(class_124.field_1054)), false);
                }
            }
        }
    }

    /**
     * Call this whenever a chunk containing an Adventure Mailbox block is loaded.
     * Checks if any pending parcels are waiting here.
     */
    public void onMailboxChunkLoaded(class_3218 world, class_2338 pos) {
        // Uses the exact given position, so parcels queued for an address are only drained when
        // this is called with that same position.
        String key = getMailboxKey(world.method_27983().method_29177(), pos);
        // The whole list is taken out first, and only parcels that still don't fit are put back.
        // If no mailbox block entity is found here yet, the whole list is put back.
        List<MailParcelData> pending = this.pendingMailboxDeliveries.remove(key);
        if (pending != null && !pending.isEmpty()) {
            class_2586 be = world.method_8321(pos);
            // Each queued parcel is tried in order; a parcel that fails stays queued while later
            // ones may still succeed, so delivery order can change.
            if (be instanceof MailboxBlockEntity mailbox) {
                List<MailParcelData> remainingPending = new ArrayList<>();
                for (MailParcelData parcel : pending) {
                    boolean success = mailbox.receiveParcel(parcel);
                    if (success) {
                        parcel.setStatus(MailParcelData.DeliveryStatus.DELIVERED);
                        this.triggerDeliveryEffects(world, pos);
                        // The notice goes to the owner of the address the parcel was queued
                        // under: the sender's mailbox for a returned parcel. The sender-specific
                        // return message is only sent from processArrival.
                        this.notifyRecipient(world.method_8503(), parcel.isReturned() ? parcel.getSenderAddress() : parcel.getRecipientAddress(), parcel);
                    } else {
                        // Still no space! Keep pending in queue
                        remainingPending.add(parcel);
                    }
                }
                
                if (!remainingPending.isEmpty()) {
                    // Queue order is kept for parcels that still do not fit, and an emptied queue
                    // leaves no entry behind.
                    this.pendingMailboxDeliveries.put(key, remainingPending);
                }
                // Called only when a mailbox was found, because putting back the whole untouched
                // list leaves the saved state unchanged.
                this.method_80();
            } else {
                this.pendingMailboxDeliveries.put(key, pending);
            }
        }
    }

    /**
     * Appends to the queue for the address key, creating the queue on first use, so parcels for
     * one mailbox wait in arrival order.
     */
    private void queuePending(MailboxAddress dest, MailParcelData parcel) {
        String key = getMailboxKey(dest.getDimensionId(), dest.getPos());
        parcel.setStatus(MailParcelData.DeliveryStatus.PENDING_CHUNK_LOAD);
        this.pendingMailboxDeliveries.computeIfAbsent(key, k -> new ArrayList<>()).add(parcel);
        this.method_80();
    }

    private void returnToSender(MailParcelData parcel, MinecraftServer server, String reason) {
        // Setting returned first makes processArrival route this parcel to the sender's address
        // from now on.
        parcel.setReturned(true);
        parcel.setBounceReason(reason);
        parcel.setStatus(MailParcelData.DeliveryStatus.RETURNED_TO_SENDER);

        // Calculate return journey travel time!
        if (parcel.getRecipientAddress() != null && parcel.getSenderAddress() != null) {
            // The return trip runs from the recipient's address to the sender's address with the
            // parcel's own stamp tier.
            int returnTicks = MailDeliveryEngine.calculateTransitTicks(
                    parcel.getRecipientAddress().getDimensionId(),
                    parcel.getRecipientAddress().getPos(),
                    parcel.getSenderAddress().getDimensionId(),
                    parcel.getSenderAddress().getPos(),
                    parcel.getStampTier()
            );
            // Clamped to at least 20 ticks, so a computed time of 5 becomes 20 and the bounce
            // never lands in the same tick it was sent.
            parcel.setRemainingTransitTicks(Math.max(20, returnTicks));
            // Tracked again as an active shipment, so tick brings it back through processArrival
            // when the return trip ends.
            this.activeShipments.add(parcel);

            // Notify sender player
            class_3222 senderPlayer = server.method_3760().method_14602(parcel.getSenderUuid());
            if (senderPlayer != null) {
                senderPlayer.method_7353(class_2561.method_43470("⚠ [Postal Notice] ")
                        .method_27695(class_124.field_1054, class_124.field_1067)
                        .method_10852(class_2561.method_43470("Delivery failed: " + reason + ". Returning parcel to your mailbox...")
                                .method_27692(class_124.field_1065)), false);
            }
        } else {
            // Missing an address for the return trip: process arrival immediately
            this.processArrival(parcel, server);
        }
        this.method_80();
    }

    /**
     * Sets the flag property with update flags 3 only if the block there is still a MailboxBlock,
     * then plays a chime and, when enabled, sends a bird down.
     */
    private void triggerDeliveryEffects(class_3218 world, class_2338 pos) {
        // Raise the mailbox flag
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() instanceof MailboxBlock) {
            // method_11657 yields a new state with the flag raised, and method_8652 writes it back
            // at the same position.
            world.method_8652(pos, state.method_11657(MailboxBlock.FLAG_UP, true), 3);
        }

        // Emit soft notification chime
        world.method_8396(null, pos, ModSounds.MAIL_DELIVERED, class_3419.field_15245, 1.0f, 1.0f);

        // Spawn Courier Bird VFX
        if (MailboxConfig.get().enableCourierBird) {
            CourierBirdEntity bird = new CourierBirdEntity(ModEntities.COURIER_BIRD, world);
            // Start high above the mailbox
            bird.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 8.0, pos.method_10260() + 0.5);
            bird.setDeliveryMode(CourierBirdEntity.DeliveryMode.ARRIVING);
            bird.setTargetPos(pos);
            world.method_8649(bird);
        }
    }

    private void notifyRecipient(MinecraftServer server, MailboxAddress dest, MailParcelData parcel) {
        if (server == null || dest == null) return;
        // The owner UUID of the address is looked up among online players; an offline owner gets
        // no message and nothing is retried.
        class_3222 player = server.method_3760().method_14602(dest.getOwnerUuid());
        if (player != null) {
            player.method_7353(class_2561.method_43470("\ud83d\udceb [Mail] ")
                    .method_27695(class_124.field_1065, class_124.field_1067)
                    .method_10852(class_2561.method_43470("You have received mail from ")
                            .method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(parcel.getSenderName())
                            .method_27695(class_124.field_1075, class_124.field_1067))
                    .method_10852(class_2561.method_43470(" at " + dest.getName() + "!")
                            .method_27692(class_124.field_1054)), false);
        }
    }

    // --- NBT Serialization ---

    @Override
    public class_2487 method_75(class_2487 nbt) {
        // 1. Save registered mailboxes
        class_2499 mailboxList = new class_2499();
        for (MailboxAddress addr : this.registeredMailboxes.values()) {
            mailboxList.add(addr.toNbt());
        }
        nbt.method_10566("RegisteredMailboxes", mailboxList);

        // 2. Save active shipments
        class_2499 shipmentList = new class_2499();
        for (MailParcelData parcel : this.activeShipments) {
            shipmentList.add(parcel.toNbt());
        }
        nbt.method_10566("ActiveShipments", shipmentList);

        // 3. Save pending deliveries
        class_2487 pendingCompound = new class_2487();
        for (Map.Entry<String, List<MailParcelData>> entry : this.pendingMailboxDeliveries.entrySet()) {
            class_2499 list = new class_2499();
            for (MailParcelData p : entry.getValue()) {
                list.add(p.toNbt());
            }
            // Mailbox key strings become tag names as they are, so fromNbt can restore each queue
            // under the same key.
            pendingCompound.method_10566(entry.getKey(), list);
        }
        nbt.method_10566("PendingDeliveries", pendingCompound);

        // 4. Save address books
        class_2487 bookCompound = new class_2487();
        for (Map.Entry<UUID, List<MailboxAddress>> entry : this.playerAddressBooks.entrySet()) {
            class_2499 list = new class_2499();
            for (MailboxAddress a : entry.getValue()) {
                list.add(a.toNbt());
            }
            bookCompound.method_10566(entry.getKey().toString(), list);
        }
        nbt.method_10566("PlayerAddressBooks", bookCompound);

        return nbt;
    }

    /**
     * Deserialize State helper
     */
    public static MailTransitManager fromNbt(class_2487 nbt) {
        MailTransitManager manager = new MailTransitManager();

        // 1. Load registered mailboxes
        if (nbt.method_10573("RegisteredMailboxes", 9)) {
            class_2499 list = nbt.method_10554("RegisteredMailboxes", 10);
            for (int i = 0; i < list.size(); i++) {
                MailboxAddress addr = MailboxAddress.fromNbt(list.method_10602(i));
                // The registry key is rebuilt from the loaded address rather than stored, so it
                // always matches getMailboxKey.
                String key = getMailboxKey(addr.getDimensionId(), addr.getPos());
                manager.registeredMailboxes.put(key, addr);
            }
        }

        // 2. Load active shipments
        if (nbt.method_10573("ActiveShipments", 9)) {
            class_2499 list = nbt.method_10554("ActiveShipments", 10);
            for (int i = 0; i < list.size(); i++) {
                manager.activeShipments.add(MailParcelData.fromNbt(list.method_10602(i)));
            }
        }

        // 3. Load pending deliveries
        if (nbt.method_10573("PendingDeliveries", 10)) {
            class_2487 pendingCompound = nbt.method_10562("PendingDeliveries");
            // Queue keys are taken verbatim from the tag names, keeping them equal to the keys
            // getMailboxKey builds.
            for (String key : pendingCompound.method_10541()) {
                class_2499 list = pendingCompound.method_10554(key, 10);
                List<MailParcelData> parcels = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    parcels.add(MailParcelData.fromNbt(list.method_10602(i)));
                }
                manager.pendingMailboxDeliveries.put(key, parcels);
            }
        }

        // 4. Load address books
        if (nbt.method_10573("PlayerAddressBooks", 10)) {
            class_2487 bookCompound = nbt.method_10562("PlayerAddressBooks");
            for (String key : bookCompound.method_10541()) {
                try {
                    // A book whose key is not a valid UUID string throws here and is skipped by
                    // the catch below, while the other books still load.
                    UUID uuid = UUID.fromString(key);
                    class_2499 list = bookCompound.method_10554(key, 10);
                    List<MailboxAddress> addresses = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        addresses.add(MailboxAddress.fromNbt(list.method_10602(i)));
                    }
                    manager.playerAddressBooks.put(uuid, addresses);
                } catch (Exception ignored) {}
            }
        }

        return manager;
    }
}
