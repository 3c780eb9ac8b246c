/*
 * Mod entry point: loads GCConfig, registers itself and a GCEvents instance on the Forge event
 * bus, and passes the command dispatcher to GCCommands.register when commands are registered.
 */
package com.zalvitec.guardiancontrol;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(GuardianControl.MODID)
public class GuardianControl {

    public static final String MODID = "guardiancontrol";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GuardianControl() {
        // Loading first means the handlers see the file's values from their first event.
        GCConfig.load();
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new GCEvents());
        LOGGER.info("GuardianControl 2.1.0 loaded");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        GCCommands.register(event.getDispatcher());
    }
}
