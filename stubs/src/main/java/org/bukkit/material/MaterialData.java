// Stand-in for the Minecraft server (Bukkit API): an item's data value, such as a skull's kind.
package org.bukkit.material;

public class MaterialData {

    private final byte data;

    public MaterialData(byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
