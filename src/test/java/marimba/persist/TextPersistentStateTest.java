/*
 * Checks the text-to-binary converter and the persistent states: a file encoded, decoded and
 * re-encoded gives the same bytes, the loaded objects keep values and references, and syntax
 * errors report file and line. Node implements PropertyObject so a graph with sharing and a cycle
 * can be frozen, saved, loaded and thawed into fresh objects.
 */
package marimba.persist;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.nio.file.Files;
import java.nio.file.Path;

import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.io.ScannerInputStream;
import marimba.io.SyntaxError;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The converter turns text into binary and back; the state freezes and thaws object graphs. */
class TextPersistentStateTest
{
    static final String TEXT = "\n{class=\"P\",name=\"main\",y=-12,title=\"Caf\\u00e9 \\\"1\\\"\\n\",bits=<00ff 10>,\n"
	+ " child=\n{class=\"G\",parent=@0},\n widgets=[3,\n{class=\"B\",label=\"OK\"},*,@1],empty=[0]}\n";

    @Test
    void encodeDecodeEncodeGivesSameBytes(@TempDir Path dir) throws Exception
    {
	Path in = dir.resolve("in.txt"), bin = dir.resolve("out.gui"), txt = dir.resolve("back.txt"), bin2 = dir.resolve("again.gui");
	Files.writeString(in, TEXT);
	// encode turns text into binary, decode turns it back into text, and the second encode must
	// reproduce the first bytes exactly.
	TextPersistentState.main(new String[] {"-encode", in.toString(), bin.toString()});
	TextPersistentState.main(new String[] {"-decode", bin.toString(), txt.toString()});
	TextPersistentState.main(new String[] {"-encode", txt.toString(), bin2.toString()});
	assertArrayEquals(Files.readAllBytes(bin), Files.readAllBytes(bin2));

	PersistentObject root = new BinaryPersistentState().loadPersistentObject(new FastInputStream(bin.toString()));
	PersistentObject child = (PersistentObject)root.atts[5].value;
	PersistentObject[] widgets = (PersistentObject[])root.atts[6].value;
	// Integers load as Long values.
	assertEquals(-12L, root.atts[2].value);
	assertEquals("Caf\u00e9 \"1\"\n", root.atts[3].value);
	// The hex bytes 00, ff and 10 become 0, -1 and 16 as signed bytes.
	assertArrayEquals(new byte[] {0, -1, 16}, (byte[])root.atts[4].value);
	// The child's parent reference "@0" resolves to the same root object, not a copy.
	assertSame(root, child.atts[1].value);
	assertNull(widgets[1]);
	assertSame(child, widgets[2]);
	assertEquals(0, ((PersistentObject[])root.atts[7].value).length);
    }

    @Test
    void syntaxMistakeStopsWithLine(@TempDir Path dir) throws Exception
    {
	Path bad = dir.resolve("bad.txt");
	Files.writeString(bad, "{class=\"P\",\n name=\"a\"\n size=3}");
	SyntaxError e = assertThrows(SyntaxError.class,
	    () -> new TextPersistentState().loadPersistentObject(new ScannerInputStream(bad.toString())));
	assertEquals(bad + ":3: '}' expected, found identifier", e.getMessage());
	Files.writeString(bad, "{class=\"P\",\n name=\"a\n}");
	assertEquals(bad + ":2: unterminated string", assertThrows(SyntaxError.class,
	    () -> new TextPersistentState().loadPersistentObject(new ScannerInputStream(bad.toString()))).getMessage());
	// The array declares 2 elements but holds only one.
	Files.writeString(bad, "{a=[2,{b=1}]}");
	assertThrows(SyntaxError.class,
	    () -> new TextPersistentState().loadPersistentObject(new ScannerInputStream(bad.toString())));
    }

    public static class Node implements PropertyObject
    {
	/**
	 * Shared option table mapping the names plain and fancy to 1 and 2.
	 */
	static Options kinds = new Options();
	static {
	    kinds.add("plain", 1);
	    kinds.add("fancy", 2);
	}
	String name;
	int kind = 1;
	boolean on;
	Color color;
	Font font;
	Object other;
	Object[] nodes;

	public void getProperties(PropertyList l)
	{
	    // Each property carries its default, the same one that setProperties uses when reading it
	    // back.
	    l.setString("name", name, null);
	    l.setOption("kind", kinds, kind, 1);
	    l.setBoolean("on", on, false);
	    l.setColor("color", color, null);
	    l.setFont("font", font, null);
	    l.setObject("other", other, null);
	    // The nodes array is written only when it is present; reading gets null otherwise.
	    if (nodes != null)
		l.setObjectArray("nodes", nodes.length, nodes);
	}

	public void setProperties(PropertyList l)
	{
	    name = l.getString("name", null);
	    kind = l.getOption("kind", kinds, 1);
	    on = l.getBoolean("on", false);
	    color = l.getColor("color", null);
	    font = l.getFont("font", null);
	    other = l.getObject("other", null);
	    nodes = l.getObjectArray("nodes", null);
	}
    }

    @Test
    void frozenGraphThawsWithSharedObjects() throws Exception
    {
	Node root = new Node(), leaf = new Node();
	root.name = "root";
	root.kind = 2;
	root.on = true;
	root.color = new Color(0x102030);
	root.font = new Font("Dialog", Font.BOLD, 12);
	root.other = leaf;
	// The array holds the shared leaf, an object that is not persistent, and a cycle back to the
	// root.
	root.nodes = new Object[] {leaf, "not persistent", root};
	leaf.name = "leaf";
	FastOutputStream out = new FastOutputStream();
	BinaryPersistentState state = new BinaryPersistentState();
	state.save(out, state.freezeObject(root));

	// A fresh state thaws the bytes so nothing is shared with the freezing state.
	state = new BinaryPersistentState();
	Node r = (Node)state.loadObject(new FastInputStream(out.getByteArray()));
	assertEquals("root", r.name);
	assertEquals(2, r.kind);
	assertTrue(r.on);
	assertEquals(root.color, r.color);
	assertEquals(root.font, r.font);
	assertEquals("leaf", ((Node)r.other).name);
	// The leaf never set kind, so it thaws with the default 1.
	assertEquals(1, ((Node)r.other).kind);
	assertSame(r.other, r.nodes[0]);
	// The element that was not a persistent object comes back as null.
	assertNull(r.nodes[1]);
	assertSame(r, r.nodes[2]);
	assertTrue(!state.error);

	PersistentObject unknown = new PersistentObject(1);
	unknown.add(new PersistentAttribute("class", 2, "NoSuchClass"));
	// A class that cannot be found thaws to null and sets the state's error flag.
	assertNull(state.thawObject(unknown));
	assertTrue(state.error);
    }
}
