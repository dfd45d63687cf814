/*
 * Sets up the mod once at load time: it loads the configuration, runs each registration
 * initializer in the listed order, and hooks a callback so mail transit advances at the end of
 * every server tick.
 */
package net.dalsavik.mailbox;

import net.dalsavik.mailbox.block.ModBlocks;
import net.dalsavik.mailbox.entity.ModEntities;
import net.dalsavik.mailbox.item.ModItemGroups;
import net.dalsavik.mailbox.item.ModItems;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.particle.ModParticles;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.postal.MailboxConfig;
import net.dalsavik.mailbox.screen.ModScreenHandlers;
import net.dalsavik.mailbox.sound.ModSounds;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdventureMailboxMod implements ModInitializer {

    /**
     * The same literal is repeated as ModBlocks.MOD_ID, and it also names the logger below.
     */
    public static final String MOD_ID = "dalsavik_mailbox";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("DalsaVik: Mailbox & Postal Logistics initializing...");

        // Called only for its loading side effect; the returned value is discarded.
        MailboxConfig.get(); // load config

        ModSounds.initialize();
        ModParticles.initialize();
        ModBlocks.initialize();
        ModItems.initialize();
        ModItemGroups.initialize();
        ModEntities.initialize();
        ModScreenHandlers.initialize();
        MailboxNetwork.initialize();

        // The manager is fetched from the server on every tick rather than kept in a field, so
        // this callback holds no state between ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> MailTransitManager.get(server).tick(server));

        LOGGER.info("DalsaVik: Mailbox & Postal Logistics initialized successfully!");
    }
}
