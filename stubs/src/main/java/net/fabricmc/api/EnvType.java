// Stand-in for Fabric Loader's EnvType, not Fabric itself.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
