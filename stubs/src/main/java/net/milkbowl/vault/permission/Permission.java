// Stand-in for Vault's permission service (stubs/): the plugin only fetches it; players' permissions
// come from the stand-in Player.
package net.milkbowl.vault.permission;

public class Permission {
}
