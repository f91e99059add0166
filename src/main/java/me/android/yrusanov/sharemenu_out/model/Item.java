package me.android.yrusanov.sharemenu_out.model;

/**
 * Keeps the information about an item: its name, price, category id and status.
 */
public class Item {
    String name;
    Double price;
    int status, categoryId;

    /**
     * Arguments come as category id, then status, which is the reverse of the field declaration
     * order.
     */
    public Item(String name, Double price, int categoryId, int status) {
        this.name = name;
        this.price = price;
        this.status = status;
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getName() {
        return this.name;
    }

    public Double getPrice() {
        return this.price;
    }
}
