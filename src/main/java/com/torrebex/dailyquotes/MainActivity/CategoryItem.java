package com.torrebex.dailyquotes.MainActivity;

/**
 * Holds one home-screen category: its icon resource and its title.
 */
public class CategoryItem {

    private int categoryIcon;
    private String categoryText;

   public CategoryItem(int categoryIcon, String categoryText) {
        this.categoryIcon = categoryIcon;
        this.categoryText = categoryText;
    }

    public int getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryText() {
        return categoryText;
    }
}
