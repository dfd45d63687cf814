// Stand-in for Fabric API's EntityModelLayerRegistry, not Fabric itself: it records the layers.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    public static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new HashMap<>();

    /**
     * Only records the provider, while Fabric feeds it into model loading.
     */
    public static void registerModelLayer(class_5601 modelLayer, TexturedModelDataProvider provider) {
        PROVIDERS.put(modelLayer, provider);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }
}
