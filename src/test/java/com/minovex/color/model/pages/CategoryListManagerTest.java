/*
 * Asks CategoryListManager for the category list from the rule's server and parses the answer that
 * came over the network. It checks for five categories, with the first marked hot and the fourth
 * named Geometry.
 */
package com.minovex.color.model.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.color.ContentServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListManagerTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Test
    public void listsTheCategories() throws Exception {
        ContentServerRule.Answers answers = new ContentServerRule.Answers();
        new CategoryListManager().getCategoryList(answers);

        List<Category> categories = CategoryList.parseJson(answers.fromNetwork()).getCategoryList();
        assertEquals(5, categories.size());
        assertTrue(categories.get(0).isHot());
        assertEquals("Geometry", categories.get(3).getName());
        // The figure must start with the server's own address, not with a fixed host.
        assertTrue(categories.get(3).getFigure().startsWith(server.url));
    }
}
