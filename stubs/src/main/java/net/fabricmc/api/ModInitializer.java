// Stand-in for Fabric Loader's ModInitializer, not Fabric itself.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
