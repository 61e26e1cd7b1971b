/*
 * Checks how DataJson resolves dotted paths with bracket indexes inside the data object, and how
 * LicenceJson returns the data's licence object or an empty one.
 */
package app.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRepliesTest {
    @Test
    public void stringByPathFollowsDotsAndIndexesInsideData() throws Exception {
        DataJson json = new DataJson("{\"data\":{\"name\":\"Max\",\"order\":{\"items\":[{\"no\":\"A-1\"},{\"no\":\"A-2\"}],"
                + "\"tags\":[\"x\",\"y\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"10\"],\"no\":\"B-9\"}}}");
        assertEquals("Max", json.getStringByPath("name"));
        assertEquals("A-2", json.getStringByPath("order.items[1].no"));
        assertEquals("y", json.getStringByPath("order.tags[1]"));
        // A path that passes through a missing key gives an empty string rather than an exception.
        assertEquals("", json.getStringByPath("order.missing.no"));
        // Index 10 reads the eleventh entry, so an index of more than one digit is parsed whole.
        assertEquals("10", json.getStringByPath("order.tags[10]"));
    }

    @Test
    public void licenceIsTheDataLicenceOrEmpty() throws Exception {
        assertEquals("Velvitro", new LicenceJson("{\"data\":{\"licence\":{\"licensee\":\"Velvitro\"}}}")
                .getLicence().getString("licensee"));
        // When data has no licence key, getLicence returns an object with no keys.
        assertEquals(0, new LicenceJson("{\"status\":\"failure\",\"data\":{}}").getLicence().length());
    }
}
