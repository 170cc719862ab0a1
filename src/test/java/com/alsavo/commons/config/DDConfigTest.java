/*
 * Checks that the config asset is already loaded when a Robolectric test starts, without the test
 * loading it: modules of the four container types, an API address on the local host, menu
 * settings, and component configs found by module id.
 */
package com.alsavo.commons.config;

import com.alsavo.commons.v2.config.DDComponentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DDConfigTest {

    @Test
    public void appStartReadsTheConfigAsset() throws Exception {
        assertTrue(DDConfig.moduleList.size() > 4);
        Set<String> types = new HashSet<String>();
        for (DDModule module : DDConfig.moduleList) {
            types.add(module.type);
        }
        assertTrue(types.contains("list_container") && types.contains("itemscale_container")
                && types.contains("waterfall_container") && types.contains("submodules_container"));
        assertTrue(DDConfig.appConfig.api.clientApiV3.startsWith("http://127.0.0.1:"));
        assertTrue(DDConfig.menu.more.eachLineCount > 0);

        // The first module must also be Java-serializable, since the test ends by writing it to a
        // stream, which throws otherwise.
        DDModule module = DDConfig.moduleList.get(0);
        // A module's id finds a component config with that id and a valid list style; an unknown
        // id gives null.
        DDComponentConfig component = DDConfig.getComponentConfig(module.id);
        assertEquals(module.id, component.id);
        assertTrue(((DDListConfig) component.style).isValid());
        assertNull(DDConfig.getComponentConfig("no-such-module"));
        // a module travels as an intent extra
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(module);
    }
}
