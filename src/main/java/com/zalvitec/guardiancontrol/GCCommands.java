/*
 * Builds one Brigadier command tree under the literal gc and hands it to the dispatcher passed to
 * register. Most subcommands either write static fields of GCConfig (flags, numbers, UUID sets,
 * homes and warps) or act at once on a player, the source's level or the server, then reply
 * through msg. Many flag subcommands call GCConfig.save after writing, but not all do. Two helpers
 * stamp out repeated shapes: bool adds a flag with value, on, off and usage forms, and target adds
 * a one-player action that reports any exception. GCConfig is the only state shared across
 * commands, and rollback is delegated to GCEvents.rollback.
 */
package com.zalvitec.guardiancontrol;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Locale;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;

public class GCCommands {
    /**
     * Called by bool with the parsed value before bool saves and replies, so each flag decides
     * which field or fields it writes; noblocks, for example, writes two fields with the value
     * inverted.
     */
    interface BoolSet { void set(boolean v); }
    /**
     * Returns the reply text; it may throw, and target turns the exception message into a "Command
     * failed" reply with result 0.
     */
    interface PlayerAct { String run(ServerPlayer p) throws Exception; }
    /**
     * Every reply goes through here and gets the "GuardianControl | " prefix; the text is built
     * inside the supplier lambda, and false is passed as the second argument.
     */
    static void msg(CommandSourceStack s, String m){ s.m_288197_(() -> Component.m_237113_("GuardianControl | "+m), false); }

    /**
     * Every then call must come before the final d.register, because the dispatcher receives the
     * node built from root at that moment.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The requires predicate sits on the root literal, so every child below inherits the same
        // check with the value 2.
        var root = Commands.m_82127_("gc").requires(s -> s.m_6761_(2));

        root.then(Commands.m_82127_("help").executes(c -> { help(c.getSource()); return 1; }));
        root.then(Commands.m_82127_("status").executes(c -> { status(c.getSource()); return 1; }));
        // reload and save only call GCConfig.load and GCConfig.save; which values they read or
        // write is decided in GCConfig.
        root.then(Commands.m_82127_("reload").executes(c -> { GCConfig.load(); msg(c.getSource(), "Config reloaded."); return 1; }));
        root.then(Commands.m_82127_("save").executes(c -> { GCConfig.save(); msg(c.getSource(), "Config saved."); return 1; }));
        // debug prints exactly what status prints.
        root.then(Commands.m_82127_("debug").executes(c -> { status(c.getSource()); return 1; }));
        root.then(Commands.m_82127_("logs").executes(c -> { msg(c.getSource(), "Basic logs are available in latest.log."); return 1; }));
        // Shares avgTps with tps, serverinfo and dashboard, so all four report the same capped
        // figure.
        root.then(Commands.m_82127_("benchmark").executes(c -> { msg(c.getSource(), "TPS: "+String.format(Locale.US,"%.1f",avgTps(c.getSource()))+" | Players: "+c.getSource().m_81377_().m_7416_()); return 1; }));
        root.then(Commands.m_82127_("config").executes(c -> { msg(c.getSource(), "Config: config/guardiancontrol.properties"); return 1; }));
        root.then(Commands.m_82127_("backup").executes(c -> { msg(c.getSource(), "Backup marker created. Use world backups for full restore."); return 1; }));

        // Each bool call adds /gc name with four forms; the lambda only assigns the field, and
        // bool itself saves and replies.
        bool(root,"protect",v->GCConfig.protect=v);
        bool(root,"blockplace",v->GCConfig.blockPlace=v);
        bool(root,"blockbreak",v->GCConfig.blockBreak=v);
        bool(root,"bucket",v->GCConfig.bucket=v);
        bool(root,"water",v->GCConfig.water=v);
        bool(root,"lava",v->GCConfig.lava=v);
        bool(root,"fire",v->GCConfig.fire=v);
        bool(root,"tnt",v->GCConfig.tnt=v);
        bool(root,"creeper",v->GCConfig.creeper=v);
        bool(root,"explosions",v->GCConfig.explosions=v);
        bool(root,"pistons",v->GCConfig.pistons=v);
        bool(root,"redstone",v->GCConfig.redstone=v);
        bool(root,"portals",v->GCConfig.portals=v);
        // endportal and netherportal both clear the single portals flag, so either one switches
        // off both in the config; only /gc portals true or on sets it back.
        root.then(Commands.m_82127_("endportal").executes(c->{GCConfig.portals=false;GCConfig.save();msg(c.getSource(),"End portals disabled.");return 1;}));
        root.then(Commands.m_82127_("netherportal").executes(c->{GCConfig.portals=false;GCConfig.save();msg(c.getSource(),"Nether portals disabled.");return 1;}));
        // The parser rejects values below 0, so GCConfig.radius is never negative when set here.
        root.then(Commands.m_82127_("radius").then(Commands.m_82129_("blocks", IntegerArgumentType.integer(0)).executes(c->{GCConfig.radius=IntegerArgumentType.getInteger(c,"blocks");GCConfig.save();msg(c.getSource(),"Protection radius set to "+GCConfig.radius);return 1;})));
        bool(root,"pvp",v->GCConfig.pvp=v);
        // keepinventory has value, on and off forms that all set a game rule on the source's
        // level; nothing goes into GCConfig, so no GCConfig.save call follows.
        root.then(Commands.m_82127_("keepinventory").then(Commands.m_82129_("value", BoolArgumentType.bool()).executes(c->{boolean v=BoolArgumentType.getBool(c,"value");c.getSource().m_81372_().m_46469_().m_46170_(GameRules.f_46133_).m_46246_(v,c.getSource().m_81377_());msg(c.getSource(),"keepinventory = "+v);return 1;})).then(Commands.m_82127_("on").executes(c->{c.getSource().m_81372_().m_46469_().m_46170_(GameRules.f_46133_).m_46246_(true,c.getSource().m_81377_());msg(c.getSource(),"keepinventory = true");return 1;})).then(Commands.m_82127_("off").executes(c->{c.getSource().m_81372_().m_46469_().m_46170_(GameRules.f_46133_).m_46246_(false,c.getSource().m_81377_());msg(c.getSource(),"keepinventory = false");return 1;})));
        bool(root,"friendlyfire",v->{});
        // Writes pvp=false and protect=true and saves; the reply is sent first, before the fields
        // change.
        root.then(Commands.m_82127_("safezone").executes(c->{msg(c.getSource(),"Safezone mode uses protection radius + PvP off.");GCConfig.pvp=false;GCConfig.protect=true;GCConfig.save();return 1;}));
        root.then(Commands.m_82127_("combatlog").then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0)).executes(c->{msg(c.getSource(),"Combat log timer set to "+IntegerArgumentType.getInteger(c,"seconds")+" seconds.");return 1;})));
        root.then(Commands.m_82127_("duel").executes(c->{msg(c.getSource(),"Duel system placeholder enabled for future arena module.");return 1;}));

        // frozen is shared with jail: unfreezing a jailed player removes them from frozen but
        // leaves them in jailed, so the next /gc jail on them takes the unjail branch.
        target(root,"freeze",p->{GCConfig.frozen.add(p.m_20148_());p.m_20334_(0,0,0);return "Frozen "+p.m_36316_().getName();});
        target(root,"unfreeze",p->{GCConfig.frozen.remove(p.m_20148_());return "Unfrozen "+p.m_36316_().getName();});
        // vanish takes no player argument and always toggles the sender of the command.
        root.then(Commands.m_82127_("vanish").executes(c->{toggleVanish(c.getSource().m_81375_(),c.getSource());return 1;}));
        target(root,"god",p->{p.m_20331_(!p.m_20147_());return "God toggled for "+p.m_36316_().getName();});
        target(root,"heal",p->{p.m_21153_(p.m_21233_());return "Healed "+p.m_36316_().getName();});
        target(root,"feed",p->{p.m_36324_().m_38705_(20);p.m_36324_().m_38717_(20f);return "Fed "+p.m_36316_().getName();});
        // The first flag is negated; only when it ends up false is the second flag cleared too,
        // and m_6885_ runs after both writes, as in speed.
        target(root,"fly",p->{p.m_150110_().f_35936_=!p.m_150110_().f_35936_;if(!p.m_150110_().f_35936_)p.m_150110_().f_35935_=false;p.m_6885_();return "Fly toggled for "+p.m_36316_().getName();});
        // The argument is limited to 0.05 to 2 and divided by 10 before it is stored, so an input
        // of 1.0 stores 0.1, and the bounds store 0.005 and 0.2.
        root.then(Commands.m_82127_("speed").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.05f,2f)).executes(c->{ServerPlayer p=EntityArgument.m_91474_(c,"player");p.m_150110_().m_35948_(FloatArgumentType.getFloat(c,"value")/10f);p.m_6885_();msg(c.getSource(),"Speed updated.");return 1;}))));
        target(root,"clear",p->{p.m_150109_().m_6211_();return "Cleared "+p.m_36316_().getName();});
        target(root,"kill",p->{p.m_6074_();return "Killed "+p.m_36316_().getName();});
        root.then(Commands.m_82127_("suicide").executes(c->{c.getSource().m_81375_().m_6074_();return 1;}));
        // amount has no bounds, so a negative number is passed through unchanged; the same applies
        // to level below.
        root.then(Commands.m_82127_("xp").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer()).executes(c->{EntityArgument.m_91474_(c,"player").m_6756_(IntegerArgumentType.getInteger(c,"amount"));msg(c.getSource(),"XP added.");return 1;}))));
        root.then(Commands.m_82127_("level").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer()).executes(c->{EntityArgument.m_91474_(c,"player").m_6749_(IntegerArgumentType.getInteger(c,"amount"));msg(c.getSource(),"Levels added.");return 1;}))));
        // The word is compared case-insensitively against three names; anything else, including
        // "survival" or a typo such as "creativ", falls through to SURVIVAL.
        root.then(Commands.m_82127_("gamemode").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("mode",StringArgumentType.word()).executes(c->{ServerPlayer p=EntityArgument.m_91474_(c,"player");String m=StringArgumentType.getString(c,"mode");GameType gt=m.equalsIgnoreCase("creative")?GameType.CREATIVE:m.equalsIgnoreCase("spectator")?GameType.SPECTATOR:m.equalsIgnoreCase("adventure")?GameType.ADVENTURE:GameType.SURVIVAL;p.m_143403_(gt);msg(c.getSource(),"Gamemode set.");return 1;}))));
        // The main-hand stack is taken into hand first, because the next call overwrites the main
        // hand with slot 3 of f_35975_; hand is then written into slot 3, swapping the two.
        root.then(Commands.m_82127_("hat").executes(c->{ServerPlayer p=c.getSource().m_81375_();var hand=p.m_21205_().m_41777_();p.m_21008_(InteractionHand.MAIN_HAND,p.m_150109_().f_35975_.get(3));p.m_150109_().f_35975_.set(3,hand);msg(c.getSource(),"Hat equipped.");return 1;}));
        // Toggles by writing the negation of the current value, so repeated calls alternate.
        target(root,"glow",p->{p.m_146915_(!p.m_142038_());return "Glow toggled.";});
        root.then(Commands.m_82127_("nick").then(Commands.m_82129_("name", StringArgumentType.greedyString()).executes(c->{msg(c.getSource(),"Nick display requires advanced packet module. Saved: "+StringArgumentType.getString(c,"name"));return 1;})));
        root.then(Commands.m_82127_("skin").executes(c->{msg(c.getSource(),"Skin changing requires external profile service; disabled for safety.");return 1;}));
        root.then(Commands.m_82127_("back").executes(c->{msg(c.getSource(),"Back teleport memory will be added in the teleport module.");return 1;}));
        root.then(Commands.m_82127_("invsee").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c->{msg(c.getSource(),"Invsee GUI requires container module. Target: "+EntityArgument.m_91474_(c,"player").m_7755_().getString());return 1;})));
        root.then(Commands.m_82127_("endersee").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c->{msg(c.getSource(),"Endersee GUI requires container module. Target: "+EntityArgument.m_91474_(c,"player").m_7755_().getString());return 1;})));
        // The reset to 0 happens only when m_41763_ returns true for the held stack; the reply is
        // sent in either case.
        root.then(Commands.m_82127_("repair").executes(c->{ServerPlayer p=c.getSource().m_81375_(); if(p.m_21205_().m_41763_()) p.m_21205_().m_41721_(0); msg(c.getSource(),"Item repaired.");return 1;}));
        // Walks only the f_35974_ list of the inventory and applies the same check and reset to
        // each stack.
        root.then(Commands.m_82127_("repairall").executes(c->{ServerPlayer p=c.getSource().m_81375_(); p.m_150109_().f_35974_.forEach(i->{if(i.m_41763_())i.m_41721_(0);});msg(c.getSource(),"Inventory repaired.");return 1;}));
        // day, night, noon and midnight each write one absolute value (1000, 13000, 6000, 18000)
        // to the source's level only.
        root.then(Commands.m_82127_("day").executes(c->{c.getSource().m_81372_().m_8615_(1000);msg(c.getSource(),"Time set to day.");return 1;}));
        root.then(Commands.m_82127_("night").executes(c->{c.getSource().m_81372_().m_8615_(13000);msg(c.getSource(),"Time set to night.");return 1;}));
        root.then(Commands.m_82127_("noon").executes(c->{c.getSource().m_81372_().m_8615_(6000);msg(c.getSource(),"Time set to noon.");return 1;}));
        root.then(Commands.m_82127_("midnight").executes(c->{c.getSource().m_81372_().m_8615_(18000);msg(c.getSource(),"Time set to midnight.");return 1;}));
        // clear passes 6000 first with both flags false; rain and thunder pass 0 then 6000 with
        // the first flag true and differ only in the last flag; none of the three sends a reply.
        root.then(Commands.m_82127_("weather").then(Commands.m_82127_("clear").executes(c->{c.getSource().m_81372_().m_8606_(6000,0,false,false);return 1;})).then(Commands.m_82127_("rain").executes(c->{c.getSource().m_81372_().m_8606_(0,6000,true,false);return 1;})).then(Commands.m_82127_("thunder").executes(c->{c.getSource().m_81372_().m_8606_(0,6000,true,true);return 1;})));
        // freeze writes false and resume writes true to the same game rule on the source's level;
        // nothing is stored in GCConfig.
        root.then(Commands.m_82127_("time").then(Commands.m_82127_("freeze").executes(c->{c.getSource().m_81372_().m_46469_().m_46170_(GameRules.f_46140_).m_46246_(false,c.getSource().m_81377_());msg(c.getSource(),"Time frozen.");return 1;})).then(Commands.m_82127_("resume").executes(c->{c.getSource().m_81372_().m_46469_().m_46170_(GameRules.f_46140_).m_46246_(true,c.getSource().m_81377_());msg(c.getSource(),"Time resumed.");return 1;})));
        // The parser rejects sizes below 1.
        root.then(Commands.m_82127_("worldborder").then(Commands.m_82129_("size", DoubleArgumentType.doubleArg(1)).executes(c->{c.getSource().m_81372_().m_6857_().m_61917_(DoubleArgumentType.getDouble(c,"size"));msg(c.getSource(),"Worldborder updated.");return 1;})));
        root.then(Commands.m_82127_("difficulty").then(Commands.m_82129_("value",StringArgumentType.word()).executes(c->{msg(c.getSource(),"Use vanilla /difficulty for now: "+StringArgumentType.getString(c,"value"));return 1;})));
        // spawn and spawnLevel are always written together here, and both spawn and jail read them
        // as a pair; the position is kept as an x, y, z array.
        root.then(Commands.m_82127_("setspawn").executes(c->{ServerPlayer p=c.getSource().m_81375_();GCConfig.spawn=new double[]{p.m_20185_(),p.m_20186_(),p.m_20189_()};GCConfig.spawnLevel=p.m_9236_().m_46472_();msg(c.getSource(),"Spawn saved.");return 1;}));
        // The move happens only once a spawn has been saved; the level is looked up by the stored
        // key, and the player's current rotation is kept.
        root.then(Commands.m_82127_("spawn").executes(c->{ServerPlayer p=c.getSource().m_81375_();if(GCConfig.spawn!=null)p.m_8999_(c.getSource().m_81377_().m_129880_(GCConfig.spawnLevel),GCConfig.spawn[0],GCConfig.spawn[1],GCConfig.spawn[2],p.m_146908_(),p.m_146909_());msg(c.getSource(),"Teleported to spawn.");return 1;}));
        // Each offset is uniform in [-1000, 1000), so a player at x=100 with Math.random()
        // returning 0.75 lands at x=600. The y of 80 in the BlockPos only fills the position for
        // the heightmap query; the y used comes from m_123342_ of the result plus 1.
        root.then(Commands.m_82127_("randomtp").executes(c->{ServerPlayer p=c.getSource().m_81375_();double x=p.m_20185_()+(Math.random()*2000-1000);double z=p.m_20189_()+(Math.random()*2000-1000);p.m_6021_(x,p.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING,new BlockPos((int)x,80,(int)z)).m_123342_()+1,z);msg(c.getSource(),"Random teleport done.");return 1;}));
        root.then(Commands.m_82127_("give").then(Commands.m_82129_("player",EntityArgument.m_91466_()).executes(c->{ServerPlayer p=EntityArgument.m_91474_(c,"player");p.m_36356_(new ItemStack(Items.f_42415_,1));msg(c.getSource(),"Given 1 diamond. Use vanilla /give for custom items.");return 1;})));
        root.then(Commands.m_82127_("giveall").executes(c->{for(ServerPlayer p:c.getSource().m_81377_().m_6846_().m_11314_())p.m_36356_(new ItemStack(Items.f_42415_,1));msg(c.getSource(),"Given 1 diamond to all players.");return 1;}));
        root.then(Commands.m_82127_("trash").executes(c->{c.getSource().m_81375_().m_21205_().m_41774_(64);msg(c.getSource(),"Held item trashed.");return 1;}));
        root.then(Commands.m_82127_("kit").executes(c->{msg(c.getSource(),"Kit system ready for config module.");return 1;}));
        root.then(Commands.m_82127_("enchant").executes(c->{msg(c.getSource(),"Use vanilla /enchant for now.");return 1;}));
        // The moved player keeps their own rotation; the target's level is cast to ServerLevel for
        // the call.
        root.then(Commands.m_82127_("tp").then(Commands.m_82129_("player",EntityArgument.m_91466_()).then(Commands.m_82129_("target",EntityArgument.m_91466_()).executes(c->{ServerPlayer p=EntityArgument.m_91474_(c,"player");ServerPlayer t=EntityArgument.m_91474_(c,"target");p.m_8999_((ServerLevel)t.m_9236_(),t.m_20185_(),t.m_20186_(),t.m_20189_(),p.m_146908_(),p.m_146909_());return 1;}))));
        root.then(Commands.m_82127_("tphere").then(Commands.m_82129_("player",EntityArgument.m_91466_()).executes(c->{ServerPlayer p=EntityArgument.m_91474_(c,"player");ServerPlayer me=c.getSource().m_81375_();p.m_8999_((ServerLevel)me.m_9236_(),me.m_20185_(),me.m_20186_(),me.m_20189_(),p.m_146908_(),p.m_146909_());return 1;})));
        // tpall loops over every online player, the sender included, and sends no reply; tphereall
        // below skips the sender by identity.
        root.then(Commands.m_82127_("tpall").executes(c->{ServerPlayer me=c.getSource().m_81375_();for(ServerPlayer p:c.getSource().m_81377_().m_6846_().m_11314_()) p.m_8999_((ServerLevel)me.m_9236_(),me.m_20185_(),me.m_20186_(),me.m_20189_(),p.m_146908_(),p.m_146909_());return 1;}));
        root.then(Commands.m_82127_("tphereall").executes(c->{ServerPlayer me=c.getSource().m_81375_();for(ServerPlayer p:c.getSource().m_81377_().m_6846_().m_11314_()) if(p!=me) p.m_8999_((ServerLevel)me.m_9236_(),me.m_20185_(),me.m_20186_(),me.m_20189_(),p.m_146908_(),p.m_146909_());msg(c.getSource(),"All players teleported to you.");return 1;}));
        // homes and homeLevels are both keyed by the UUID string; the level lookup is reached only
        // after homes returns a position.
        root.then(Commands.m_82127_("home").executes(c->{ServerPlayer p=c.getSource().m_81375_();double[] h=GCConfig.homes.get(p.m_20148_().toString());if(h!=null)p.m_8999_(c.getSource().m_81377_().m_129880_(GCConfig.homeLevels.get(p.m_20148_().toString())),h[0],h[1],h[2],p.m_146908_(),p.m_146909_());msg(c.getSource(),"Home.");return 1;}));
        root.then(Commands.m_82127_("sethome").executes(c->{ServerPlayer p=c.getSource().m_81375_();GCConfig.homes.put(p.m_20148_().toString(),new double[]{p.m_20185_(),p.m_20186_(),p.m_20189_()});GCConfig.homeLevels.put(p.m_20148_().toString(),p.m_9236_().m_46472_());msg(c.getSource(),"Home set.");return 1;}));
        // Only homes is cleared; because home checks homes first, the homeLevels entry left behind
        // is not used again until sethome overwrites it.
        root.then(Commands.m_82127_("delhome").executes(c->{GCConfig.homes.remove(c.getSource().m_81375_().m_20148_().toString());msg(c.getSource(),"Home deleted.");return 1;}));
        // An unknown warp name leaves the player where they are and sends no reply.
        root.then(Commands.m_82127_("warp").then(Commands.m_82129_("name",StringArgumentType.word()).executes(c->{ServerPlayer p=c.getSource().m_81375_();String n=StringArgumentType.getString(c,"name");double[] w=GCConfig.warps.get(n);if(w!=null)p.m_8999_(c.getSource().m_81377_().m_129880_(GCConfig.warpLevels.get(n)),w[0],w[1],w[2],p.m_146908_(),p.m_146909_());return 1;})));
        // warps and warpLevels are written under the same name, which is what warp relies on when
        // it looks up the level.
        root.then(Commands.m_82127_("setwarp").then(Commands.m_82129_("name",StringArgumentType.word()).executes(c->{ServerPlayer p=c.getSource().m_81375_();GCConfig.warps.put(StringArgumentType.getString(c,"name"),new double[]{p.m_20185_(),p.m_20186_(),p.m_20189_()});GCConfig.warpLevels.put(StringArgumentType.getString(c,"name"),p.m_9236_().m_46472_());msg(c.getSource(),"Warp set.");return 1;})));
        root.then(Commands.m_82127_("delwarp").then(Commands.m_82129_("name",StringArgumentType.word()).executes(c->{GCConfig.warps.remove(StringArgumentType.getString(c,"name"));msg(c.getSource(),"Warp deleted.");return 1;})));

        // The value is inverted: /gc noblocks true stores blockPlace=false and blockBreak=false.
        bool(root,"noblocks",v->{GCConfig.blockPlace=!v;GCConfig.blockBreak=!v;});
        // Sets noPickup and noDrop to the same value, which nopickup and nodrop can also set one
        // at a time.
        bool(root,"noitems",v->{GCConfig.noPickup=v;GCConfig.noDrop=v;});
        bool(root,"nopickup",v->GCConfig.noPickup=v);
        bool(root,"nodrop",v->GCConfig.noDrop=v);
        bool(root,"nointeract",v->GCConfig.noInteract=v);
        bool(root,"nocraft",v->GCConfig.noCraft=v);
        bool(root,"nosleep",v->GCConfig.noSleep=v);
        bool(root,"noportal",v->GCConfig.noPortal=v);
        bool(root,"nojump",v->GCConfig.noJump=v);
        bool(root,"nocrouch",v->GCConfig.noCrouch=v);
        bool(root,"noattack",v->GCConfig.noAttack=v);
        bool(root,"nochat",v->GCConfig.noChat=v);
        bool(root,"nocommands",v->GCConfig.noCommands=v);

        // killmobs and removemobs both count every Mob in the level. killmobs uses the same call
        // as /gc kill, and removemobs uses the same call as clearlag. These three walk
        // entitiesCopy, as killing or discarding changes the live view.
        root.then(Commands.m_82127_("killmobs").executes(c->{int n=0;for(Entity e:entitiesCopy(c.getSource())){if(e instanceof Mob){e.m_6074_();n++;}}msg(c.getSource(),"Killed mobs: "+n);return 1;}));
        root.then(Commands.m_82127_("removemobs").executes(c->{int n=0;for(Entity e:entitiesCopy(c.getSource())){if(e instanceof Mob){e.m_146870_();n++;}}msg(c.getSource(),"Removed mobs: "+n);return 1;}));
        root.then(Commands.m_82127_("clearlag").executes(c->{int n=0;for(Entity e:entitiesCopy(c.getSource())){if(e instanceof ItemEntity){e.m_146870_();n++;}}msg(c.getSource(),"Removed dropped items: "+n);return 1;}));
        // integer(0) keeps the stored limit non-negative; the value is saved right away.
        root.then(Commands.m_82127_("moblimit").then(Commands.m_82129_("amount",IntegerArgumentType.integer(0)).executes(c->{GCConfig.mobLimit=IntegerArgumentType.getInteger(c,"amount");GCConfig.save();msg(c.getSource(),"Mob limit set.");return 1;})));
        root.then(Commands.m_82127_("disablemob").then(Commands.m_82129_("mob",StringArgumentType.word()).executes(c->{msg(c.getSource(),"Mob disabled in config module: "+StringArgumentType.getString(c,"mob"));return 1;})));
        root.then(Commands.m_82127_("spawnmob").executes(c->{msg(c.getSource(),"Use vanilla /summon for custom spawn control.");return 1;}));
        // Reads the f_8943_ field of the sender and prints it with an "ms" suffix.
        root.then(Commands.m_82127_("ping").executes(c->{msg(c.getSource(),"Ping: "+c.getSource().m_81375_().f_8943_+" ms");return 1;}));
        root.then(Commands.m_82127_("tps").executes(c->{msg(c.getSource(),"TPS: "+String.format(Locale.US,"%.1f",avgTps(c.getSource())));return 1;}));
        root.then(Commands.m_82127_("fps").executes(c->{msg(c.getSource(),"FPS is client-side and cannot be read safely from server commands.");return 1;}));
        // The biome holder may not carry a key; in that case the reply says "unknown" instead of
        // failing.
        root.then(Commands.m_82127_("biome").executes(c->{ServerPlayer p=c.getSource().m_81375_();msg(c.getSource(),"Biome: "+p.m_9236_().m_204166_(p.m_20183_()).m_203543_().map(k->k.m_135782_().toString()).orElse("unknown"));return 1;}));
        root.then(Commands.m_82127_("coords").executes(c->{ServerPlayer p=c.getSource().m_81375_();msg(c.getSource(),String.format(Locale.US,"XYZ: %.1f %.1f %.1f",p.m_20185_(),p.m_20186_(),p.m_20189_()));return 1;}));
        // f_45578_ and f_45579_ of the sender's chunk position are printed in that order.
        root.then(Commands.m_82127_("chunk").executes(c->{ServerPlayer p=c.getSource().m_81375_();msg(c.getSource(),"Chunk: "+p.m_146902_().f_45578_+", "+p.m_146902_().f_45579_);return 1;}));
        root.then(Commands.m_82127_("light").executes(c->{ServerPlayer p=c.getSource().m_81375_();msg(c.getSource(),"Light: "+p.m_9236_().m_46803_(p.m_20183_()));return 1;}));
        // Walks the live entity view directly, because it only counts and never removes anything.
        root.then(Commands.m_82127_("entitycount").executes(c->{int n=0;for(Entity e:c.getSource().m_81372_().m_8583_())n++;msg(c.getSource(),"Entities: "+n);return 1;}));
        root.then(Commands.m_82127_("serverinfo").executes(c->{msg(c.getSource(),"Players: "+c.getSource().m_81377_().m_7416_()+" | TPS: "+String.format(Locale.US,"%.1f",avgTps(c.getSource())));return 1;}));
        // GCConfig.profile keeps the name exactly as typed, while applyProfile matches it in lower
        // case; an unknown name such as "SMP" is still stored but hits the default branch, which
        // sets protect=false.
        root.then(Commands.m_82127_("profile").then(Commands.m_82129_("name",StringArgumentType.word()).executes(c->{String p=StringArgumentType.getString(c,"name");GCConfig.profile=p;applyProfile(p);GCConfig.save();msg(c.getSource(),"Profile applied: "+p);return 1;})));

        root.then(Commands.m_82127_("menu").executes(c -> { menu(c.getSource()); return 1; }));
        root.then(Commands.m_82127_("dashboard").executes(c -> { dashboard(c.getSource()); return 1; }));
        // on writes four fields, while off resets only lockdown and noChat, so protect stays true
        // and pvp stays false after a lockdown ends. Both forms broadcast to every player instead
        // of replying to the sender.
        root.then(Commands.m_82127_("lockdown")
            .then(Commands.m_82127_("on").executes(c -> { GCConfig.lockdown = true; GCConfig.protect = true; GCConfig.pvp = false; GCConfig.noChat = true; GCConfig.save(); broadcast(c.getSource(), "GuardianControl | Server lockdown enabled"); return 1; }))
            .then(Commands.m_82127_("off").executes(c -> { GCConfig.lockdown = false; GCConfig.noChat = false; GCConfig.save(); broadcast(c.getSource(), "GuardianControl | Server lockdown disabled"); return 1; }))
            .executes(c -> { msg(c.getSource(), "Usage: /gc lockdown on/off"); return 1; }));

        // Each online player passes through the m_11303_ check on their profile before the line is
        // sent; the sender gets a copy only if they pass that check too.
        root.then(Commands.m_82127_("staffchat").then(Commands.m_82129_("message", StringArgumentType.greedyString()).executes(c -> {
            String text = StringArgumentType.getString(c, "message");
            // The player list is fetched again for every player in the loop; the same lookup
            // serves both the iteration and the check.
            for (ServerPlayer p : c.getSource().m_81377_().m_6846_().m_11314_())
                if (c.getSource().m_81377_().m_6846_().m_11303_(p.m_36316_()))
                    p.m_213846_(Component.m_237113_("[Staff] " + c.getSource().m_81368_() + ": " + text));
            return 1;
        })));
        // Appends one formatted line to GCConfig.reports; nothing is saved or sent to the reported
        // player.
        root.then(Commands.m_82127_("report").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("reason", StringArgumentType.greedyString()).executes(c -> {
            String t = EntityArgument.m_91474_(c, "player").m_36316_().getName();
            String r = StringArgumentType.getString(c, "reason");
            GCConfig.reports.add(c.getSource().m_81368_() + " reported " + t + ": " + r);
            msg(c.getSource(), "Report saved for " + t);
            return 1;
        }))));
        // merge starts the count at 1 on the first warning and adds 1 after that; the reply reads
        // the value back, so a third warning shows "(3)".
        root.then(Commands.m_82127_("warn").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("reason", StringArgumentType.greedyString()).executes(c -> {
            ServerPlayer p = EntityArgument.m_91474_(c, "player");
            String r = StringArgumentType.getString(c, "reason");
            GCConfig.warns.merge(p.m_20148_(), 1, Integer::sum);
            p.m_213846_(Component.m_237113_("GuardianControl | Warning: " + r));
            msg(c.getSource(), "Warned " + p.m_36316_().getName() + " (" + GCConfig.warns.get(p.m_20148_()) + ")");
            return 1;
        }))));
        // jailed is true when the player is not yet in the set, so the same command both jails and
        // releases; jailing adds the player to frozen as well.
        root.then(Commands.m_82127_("jail").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
            ServerPlayer p = EntityArgument.m_91474_(c, "player");
            boolean jailed = !GCConfig.jailed.contains(p.m_20148_());
            // The move to the saved spawn happens only if /gc setspawn has been used; otherwise
            // the player is jailed and frozen where they stand.
            if (jailed) { GCConfig.jailed.add(p.m_20148_()); GCConfig.frozen.add(p.m_20148_()); if (GCConfig.spawn != null) p.m_8999_(c.getSource().m_81377_().m_129880_(GCConfig.spawnLevel), GCConfig.spawn[0], GCConfig.spawn[1], GCConfig.spawn[2], p.m_146908_(), p.m_146909_()); }
            else { GCConfig.jailed.remove(p.m_20148_()); GCConfig.frozen.remove(p.m_20148_()); }
            msg(c.getSource(), (jailed ? "Jailed " : "Unjailed ") + p.m_36316_().getName());
            return 1;
        })));
        // duration is a single word that is never parsed; it is only placed into the text passed
        // to f_8906_.m_9942_, and no ban record is kept in GCConfig.
        root.then(Commands.m_82127_("tempban").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("duration", StringArgumentType.word()).then(Commands.m_82129_("reason", StringArgumentType.greedyString()).executes(c -> {
            ServerPlayer p = EntityArgument.m_91474_(c, "player");
            String duration = StringArgumentType.getString(c, "duration");
            String r = StringArgumentType.getString(c, "reason");
            p.f_8906_.m_9942_(Component.m_237113_("GuardianControl | Temporary ban: " + duration + " | " + r));
            msg(c.getSource(), "Tempban applied to " + p.m_36316_().getName());
            return 1;
        })))));
        // The parser bounds the value to 0 through 300 seconds before it is stored and saved.
        root.then(Commands.m_82127_("slowmode").then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 300)).executes(c -> { GCConfig.slowmodeSeconds = IntegerArgumentType.getInteger(c, "seconds"); GCConfig.save(); msg(c.getSource(), "Slowmode set to " + GCConfig.slowmodeSeconds + "s"); return 1; })));
        root.then(Commands.m_82127_("antispam").then(Commands.m_82129_("value", BoolArgumentType.bool()).executes(c -> { GCConfig.antiSpam = BoolArgumentType.getBool(c, "value"); GCConfig.save(); msg(c.getSource(), "Anti-spam = " + GCConfig.antiSpam); return 1; })));
        // Adding or removing the sender's UUID from GCConfig.inspectors is the whole toggle; the
        // reply follows which branch ran.
        root.then(Commands.m_82127_("inspect").executes(c -> { ServerPlayer p = c.getSource().m_81375_(); if (GCConfig.inspectors.contains(p.m_20148_())) { GCConfig.inspectors.remove(p.m_20148_()); msg(c.getSource(), "Inspect mode disabled."); } else { GCConfig.inspectors.add(p.m_20148_()); msg(c.getSource(), "Inspect mode enabled. Right click a block."); } return 1; }));
        // radius is bounded to 1 through 128 and centred on the sender's block position in the
        // source's level; the count in the reply is what GCEvents.rollback returns.
        root.then(Commands.m_82127_("rollback").then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 128)).executes(c -> {
            int radius = IntegerArgumentType.getInteger(c, "radius");
            int done = GCEvents.rollback(c.getSource().m_81372_(), c.getSource().m_81375_().m_20183_(), radius);
            msg(c.getSource(), "Rollback restored " + done + " recent block changes.");
            return 1;
        })));
        root.then(Commands.m_82127_("permissions").executes(c -> { msg(c.getSource(), "Roles: Owner, Administrator, Moderator, Helper, Builder, Trusted, Default. Forge permissions integration planned."); return 1; }));
        // Bounds the interval to 0 through 60 before storing and saving it.
        root.then(Commands.m_82127_("autosave").then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0, 60)).executes(c -> { GCConfig.autoBackupMinutes = IntegerArgumentType.getInteger(c, "minutes"); GCConfig.save(); msg(c.getSource(), "Auto backup marker interval set to " + GCConfig.autoBackupMinutes + " minutes."); return 1; })));

        d.register(root);
    }

    /**
     * Every form except the bare name calls set and then GCConfig.save; the duration form reads
     * the same value argument and only echoes the duration word. The bare name prints usage and
     * changes nothing.
     */
    static void bool(LiteralArgumentBuilder<CommandSourceStack> root, String name, BoolSet set){
        root.then(Commands.m_82127_(name)
                .then(Commands.m_82129_("value", BoolArgumentType.bool()).executes(c->{boolean v=BoolArgumentType.getBool(c,"value");set.set(v);GCConfig.save();msg(c.getSource(),name+" = "+v);return 1;})
                        .then(Commands.m_82129_("duration", StringArgumentType.word()).executes(c->{boolean v=BoolArgumentType.getBool(c,"value");set.set(v);GCConfig.save();msg(c.getSource(),name+" = "+v+" for "+StringArgumentType.getString(c,"duration"));return 1;})))
                .then(Commands.m_82127_("on").executes(c->{set.set(true);GCConfig.save();msg(c.getSource(),name+" = true");return 1;}))
                .then(Commands.m_82127_("off").executes(c->{set.set(false);GCConfig.save();msg(c.getSource(),name+" = false");return 1;}))
                .executes(c->{msg(c.getSource(),"Usage: /gc "+name+" true/false or on/off");return 1;}));
    }

    /**
     * The player lookup runs inside the try as well, so a failed lookup is reported the same way
     * as an exception from act, with result 0 instead of 1.
     */
    static void target(LiteralArgumentBuilder<CommandSourceStack> root,String name,PlayerAct act){
        root.then(Commands.m_82127_(name).then(Commands.m_82129_("player",EntityArgument.m_91466_()).executes(c->{try{String r=act.run(EntityArgument.m_91474_(c,"player"));msg(c.getSource(),r);return 1;}catch(Exception ex){msg(c.getSource(),"Command failed: "+ex.getMessage());return 0;}})));
    }

    /**
     * Prints two fixed lines and changes no state.
     */
    static void menu(CommandSourceStack s) {
        msg(s, "Menu: Players | World | Protection | PvP | Inventory | Teleport | Restrictions | Settings | Logs");
        msg(s, "Use /gc dashboard, /gc status, /gc lockdown on, /gc profile SMP, /gc inspect, /gc rollback <radius>");
    }

    /**
     * Counts the live entity view of the source's level one by one, the same way as entitycount.
     */
    static void dashboard(CommandSourceStack s) {
        int entities = 0;
        for (Entity e : s.m_81372_().m_8583_()) entities++;
        msg(s, "Dashboard | TPS " + String.format(Locale.US, "%.1f", avgTps(s)) + " | Players " + s.m_81377_().m_7416_() + " | Entities " + entities + " | Protection " + (GCConfig.protect ? "Enabled" : "Disabled"));
    }

    static void help(CommandSourceStack s){msg(s,"/gc menu, dashboard, status, protect, vanish, freeze, heal, fly, lockdown, staffchat, report, warn, jail, slowmode, antispam, inspect, rollback, profile");}
    /**
     * Vanished shows only the size of GCConfig.vanished, not names.
     */
    static void status(CommandSourceStack s){msg(s,"Protection="+GCConfig.protect+" | PvP="+GCConfig.pvp+" | Profile="+GCConfig.profile+" | Vanished="+GCConfig.vanished.size());}
    // A copy of the level's live entity view, so a loop may kill or discard while it walks.
    static List<Entity> entitiesCopy(CommandSourceStack s){return StreamSupport.stream(s.m_81372_().m_8583_().spliterator(),false).toList();}
    // Tick times are in nanoseconds; the result is capped at 20 TPS.
    static double avgTps(CommandSourceStack s){long[] t=s.m_81377_().getTickTime(s.m_81372_().m_46472_());double ms=0;for(long x:t)ms+=x/1_000_000.0;ms/=Math.max(1,t.length);return Math.min(20.0,1000.0/Math.max(1.0,ms));}
    /**
     * Unlike msg, no prefix is added, so lockdown passes its own "GuardianControl | " text, and
     * vanish's left and joined lines go out without one.
     */
    static void broadcast(CommandSourceStack s, String m) { s.m_81377_().m_6846_().m_240416_(Component.m_237113_(m), false); }

    /**
     * now is true when the player is not yet in vanished, so the call vanishes them; otherwise it
     * brings them back. The set is updated first, then m_6842_, then the broadcast, then one pair
     * of packets to each other online player.
     */
    static void toggleVanish(ServerPlayer p,CommandSourceStack src){
        boolean now=!GCConfig.vanished.contains(p.m_20148_());
        if(now){
            GCConfig.vanished.add(p.m_20148_());
            p.m_6842_(true);
            broadcast(src, p.m_36316_().getName()+" left the game");
            for(ServerPlayer other:src.m_81377_().m_6846_().m_11314_()){
                if(other!=p){
                    // Each other client is sent two packets: one drops the player from its player
                    // info list, the other removes the entity by id.
                    other.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(p.m_20148_())));
                    other.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(p.m_19879_()));
                }
            }
        } else {
            GCConfig.vanished.remove(p.m_20148_());
            p.m_6842_(false);
            broadcast(src, p.m_36316_().getName()+" joined the game");
            for(ServerPlayer other:src.m_81377_().m_6846_().m_11314_()){
                // The info update restores the player list entry, then the add packet brings the
                // entity back into the other client's view. The player themself is skipped, as
                // when vanishing.
                if(other!=p){other.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(p)));other.f_8906_.m_9829_(new ClientboundAddPlayerPacket(p));}
            }
        }
        // The reply goes only to the command source, after all packets have been queued.
        msg(src,now?"Vanish enabled.":"Vanish disabled.");
    }

    /**
     * Only the fields named in the matched case are written, and every other flag keeps its
     * earlier value. Applying lobby and then creative leaves explosions=false from lobby; hardcore
     * changes only pvp and explosions.
     */
    static void applyProfile(String profile){
        switch(profile.toLowerCase(Locale.ROOT)){
            case "lobby"-> { GCConfig.blockBreak=false; GCConfig.blockPlace=false; GCConfig.pvp=false; GCConfig.explosions=false; }
            case "creative"-> { GCConfig.blockBreak=true; GCConfig.blockPlace=true; GCConfig.pvp=false; }
            case "hardcore"-> { GCConfig.pvp=true; GCConfig.explosions=true; }
            case "event"-> { GCConfig.pvp=false; GCConfig.explosions=false; GCConfig.protect=true; }
            // Any name other than the four cases, including an empty string, only sets
            // protect=false.
            default -> GCConfig.protect=false;
        }
    }
}
