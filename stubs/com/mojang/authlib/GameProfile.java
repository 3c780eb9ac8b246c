// Stand-in for authlib's GameProfile, written for this project.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {}
