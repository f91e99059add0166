package me.android.yrusanov.sharemenu_out.model;

/**
 * Keeps the information about an item: its name, value, count and id.
 */
public class Item {
    String name;
    Double value;
    int id, count;

    public Item(String name, Double value, int count, int id) {
        this.name = name;
        this.value = value;
        this.id = id;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public Double getValue() {
        return this.value;
    }
}
