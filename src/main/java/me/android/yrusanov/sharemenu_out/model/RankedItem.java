package me.android.yrusanov.sharemenu_out.model;

/**
 * Keeps the information about an item: its name, value, id and count, together with its rank.
 */
public class RankedItem {
    String name;
    Double value;
    int count, id, rank;
    public RankedItem(int rank, String name, Double value, int id, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.id = id;
        this.rank = rank;
    }

    public RankedItem(String name, Double value, int id, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.id = id;
    }

    public int getCount() {
        return this.count;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getRank() {
        return this.rank;
    }

    public Double getValue() {
        return this.value;
    }
}
