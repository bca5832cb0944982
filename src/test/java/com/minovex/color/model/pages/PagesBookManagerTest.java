/*
 * Requests the books of the geometry category from the rule's server through PagesBookManager and
 * parses the network answer as a BookList. The list must hold two books, circles first, holding
 * two pictures and one picture.
 */
package com.minovex.color.model.pages;

import static org.junit.Assert.assertEquals;

import com.minovex.color.ContentServerRule;
import com.minovex.color.model.home.BookList;
import com.minovex.library.base.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesBookManagerTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Test
    public void listsTheBooksOfACategoryWithTheirPictures() throws Exception {
        ContentServerRule.Answers answers = new ContentServerRule.Answers();
        new PagesBookManager().getBookList("geometry", 0, -1, answers);

        BookList books = JsonUtils.fromJson(answers.fromNetwork(), BookList.class);
        // The total reported by the answer is checked, not just the length of the list.
        assertEquals(2, books.getTotal());
        assertEquals("circles", books.getBookList().get(0).getBookId());
        assertEquals(2, books.getBookList().get(0).getImageList().size());
        assertEquals(1, books.getBookList().get(1).getImageList().size());
    }
}
