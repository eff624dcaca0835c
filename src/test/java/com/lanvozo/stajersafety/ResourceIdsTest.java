/*
 * Reflects over every nested class of R and every field in it. Each name is looked up at runtime
 * with the class's simple name as the resource type, and the runtime id must equal the value
 * written in R.java.
 */
package com.lanvozo.stajersafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R.java field whose resource the project defines resolves to exactly that id. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyDefinedResourceKeepsItsRJavaId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                String typeName = type.getSimpleName();
                int id = resources.getIdentifier(name, typeName, context.getPackageName());
                // Style fields use underscores where the resource name has dots, so Theme_App is
                // retried as Theme.App.
                if (id == 0 && typeName.equals("style")) {
                    id = resources.getIdentifier(name.replace('_', '.'), typeName, context.getPackageName());
                }
                if (id == 0) continue; // not defined by the project (yet)
                assertEquals(typeName + "/" + name, field.getInt(null), id);
                checked++;
            }
        }
        // The count guards against a pass that checked almost nothing, such as every lookup
        // returning 0.
        assertTrue("ids checked: " + checked, checked > 200);
    }
}
