/*
 * Loads the mod's settings lazily into one shared instance on the first get() call, filling the
 * public fields from the JSON file by field name with Gson. If the file exists but cannot be read,
 * is malformed, or parses to nothing, a fresh default object is returned. If it is missing, the
 * defaults are written out first and then returned.
 */
package net.dalsavik.mailbox.postal;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.dalsavik.mailbox.AdventureMailboxMod;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read once from dalsavik_mailbox.json in Fabric's config folder; the file is written
 * with the defaults below when it is missing, and keys left out of it keep their defaults.
 */
public class MailboxConfig {
    public static final String FILE_NAME = "dalsavik_mailbox.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Set on the first get() and reused afterwards, so changes made to the file after that point
     * are not picked up by this class.
     */
    private static MailboxConfig instance;

    public double speedBlocksPerSecond = 10.0;
    public int baseTransitTicks = 100;
    public int crossDimensionPenaltyTicks = 600;
    public int maxTransitTicks = 6000;
    public int maxActiveFlightsPerPlayer = 5;
    public int inboxSlotCount = 9;
    public boolean enableCourierBird = true;

    public static MailboxConfig get() {
        if (instance == null) {
            instance = load(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME));
        }
        return instance;
    }

    private static MailboxConfig load(Path file) {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                MailboxConfig config = GSON.fromJson(reader, MailboxConfig.class);
                // Gson returns null when the reader is already at end of input, as with an empty
                // file, so that case also falls through to the defaults.
                if (config != null) {
                    return config;
                }
            } catch (IOException | JsonParseException e) {
                AdventureMailboxMod.LOGGER.warn("Could not read {}, using defaults", file, e);
            }
            // A file that exists but fails to load is never overwritten; only a missing file gets
            // the defaults written to it.
            return new MailboxConfig();
        }
        MailboxConfig config = new MailboxConfig();
        // If this write fails, the in-memory defaults are still returned, and because the file is
        // still missing the next load tries the write again.
        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            AdventureMailboxMod.LOGGER.warn("Could not write default {}", file, e);
        }
        return config;
    }
}
