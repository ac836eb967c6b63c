// Stand-in for FML's loading: builds the mod bus and container, constructs the @Mod class, registers its subscribers and fires the loading events in order.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;

public final class ModLoader {
    private ModLoader() {}

    /** Loads the mod as the client dist does, with the other mod ids given as present. */
    public static ModContainer load(Class<?> modClass, String... presentModIds) {
        String modId = modClass.getAnnotation(Mod.class).value();
        Set<String> ids = new HashSet<>(Arrays.asList(presentModIds));
        ids.addAll(List.of(modId, "minecraft", "neoforge"));
        ModList modList = new ModList(ids);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer();
        modList.getContainers().add(container);
        try {
            // Only this constructor signature works here, while FML also accepts other
            // combinations of these parameters and Dist.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }

        List<Class<?>> plugins = new ArrayList<>();
        for (Class<?> type : modClasses(modClass)) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
            if (type.isAnnotationPresent(WailaPlugin.class)) plugins.add(type);
        }

        for (ResourceKey<?> registry : BuiltInRegistries.keysInOrder()) {
            modBus.post(new RegisterEvent(castKey(registry)));
        }
        modList.loadConfigs(ModConfig.Type.CLIENT);
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterClientReloadListenersEvent());
        // No FMLCommonSetupEvent is posted here, whereas FML posts it before client setup.
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        if (modList.isLoaded("jade")) {
            for (Class<?> type : plugins) {
                try {
                    IWailaPlugin plugin = (IWailaPlugin) type.getConstructor().newInstance();
                    plugin.register(WailaCommonRegistration.INSTANCE);
                    plugin.registerClient(WailaClientRegistration.INSTANCE);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to load Jade plugin " + type, e);
                }
            }
        }
        return container;
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends net.minecraft.core.Registry<?>> castKey(ResourceKey<?> key) {
        return (ResourceKey<? extends net.minecraft.core.Registry<?>>) key;
    }

    /** Every class under the mod class's package on the classpath, loaded without initialising it. */
    private static List<Class<?>> modClasses(Class<?> modClass) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : ResourceManager.list(modClass.getPackageName().replace('.', '/') + "/")) {
            if (!name.endsWith(".class")) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
