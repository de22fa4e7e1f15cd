/*
 * Holds one immutable author string, which AuthorAdapter reads as "name=count".
 */
package com.torrebex.dailyquotes.MainActivity;

public class AuthorItem {

    private String authorName;

   public AuthorItem(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }
}
