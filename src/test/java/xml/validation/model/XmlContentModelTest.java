package xml.validation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.xerces.impl.xs.SubstitutionGroupHandler;
import org.apache.xerces.impl.xs.XMLSchemaException;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.xni.QName;
import org.junit.Test;

public class XmlContentModelTest {
    private final SubstitutionGroupHandler handler = new SubstitutionGroupHandler(null);

    private static XSElementDecl decl(String name) {
        XSElementDecl d = new XSElementDecl();
        d.fName = name;
        return d;
    }

    private static QName name(String local) {
        return new QName(null, local, local, null);
    }

    /** An all-model of a, b (required) and c (optional), filled through its public fields. */
    private static XmlContentModel model(String... names) {
        XmlContentModel model = new XmlContentModel(false, names.length);
        for (String n : names) {
            ((XSElementDecl[]) model.particles)[model.stateCount] = decl(n);
            ((boolean[]) model.elementFlags)[model.stateCount] = n.equals("c");
            model.stateCount++;
        }
        return model;
    }

    @Test
    public void acceptsEachElementOnceInAnyOrder() {
        XmlContentModel model = model("a", "b", "c");
        int[] state = model.startContentModel();
        for (String n : new String[] {"c", "a", "b"}) {
            XSElementDecl matched = (XSElementDecl) model.oneTransition(name(n), state, handler);
            assertEquals(n, matched.fName);
        }
        assertTrue(model.endContentModel(state));

        state = model.startContentModel();
        model.oneTransition(name("b"), state, handler);
        model.oneTransition(name("a"), state, handler);
        assertTrue("the optional element may be left out", model.endContentModel(state));
        assertEquals(1, model.whatCanGoHere(state).size());
    }

    @Test
    public void rejectsRepeatUnknownAndMissingElements() {
        XmlContentModel model = model("a", "b", "c");
        int[] state = model.startContentModel();
        model.oneTransition(name("a"), state, handler);
        // A repeat still names its declaration, but the model is rejected for good.
        assertSame(((XSElementDecl[]) model.particles)[0], model.oneTransition(name("a"), state, handler));
        assertEquals(-1, state[0]);
        model.oneTransition(name("b"), state, handler);
        assertEquals(-2, state[0]);
        assertFalse(model.endContentModel(state));

        state = model.startContentModel();
        assertNull(model.oneTransition(name("x"), state, handler));
        assertFalse(model.endContentModel(state));

        state = model.startContentModel();
        model.oneTransition(name("a"), state, handler);
        assertFalse("b is required", model.endContentModel(state));
    }

    @Test
    public void overlappingParticlesBreakUniqueAttribution() throws XMLSchemaException {
        assertFalse(model("a", "b").checkUniqueParticleAttribution(handler));
        try {
            model("a", "a").checkUniqueParticleAttribution(handler);
            fail();
        } catch (XMLSchemaException e) {
            assertEquals("cos-nonambig", e.getKey());
        }
    }

    @Test
    public void compactModelFindsFirstMismatch() {
        QName[] allowed = {name("a"), name("b")};
        int[] leaf = {0, 0};
        QName text = new QName();
        // In any order, repeats and text pass; an unknown name is reported by its position.
        XmlContentModel anyOrder = new XmlContentModel(allowed, leaf, 0, 2, false);
        assertEquals(-1, anyOrder.validate(new QName[] {name("b"), text, name("a"), name("b")}, 0, 4));
        assertEquals(1, anyOrder.validate(new QName[] {name("a"), name("x")}, 0, 2));
        // In order, each element is checked against the next entry.
        XmlContentModel ordered = new XmlContentModel(allowed, leaf, 0, 2, true);
        assertEquals(-1, ordered.validate(new QName[] {name("a"), text, name("b")}, 0, 3));
        assertEquals(0, ordered.validate(new QName[] {name("b"), name("a")}, 0, 2));
    }
}
