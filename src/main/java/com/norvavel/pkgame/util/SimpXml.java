/*
 * Builds an in-memory element tree from an XML stream using a kXML pull parser. A SimpXml made
 * with a stream becomes the root once xmlParser() runs, and read() recursively makes a private
 * child for each nested start tag. The parser's position is shared down the recursion, and each
 * call consumes exactly its own element through the matching end tag. childCount is set only at
 * the end of read, so it stays 0 until parsing has finished.
 */
package com.norvavel.pkgame.util;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 简单的XML文档树：xmlParser()读入整个文档后，本对象即根节点
 */
public class SimpXml {

    /** 子节点个数 */
    public int childCount;

    private InputStream is;
    private String name;
    private String text;
    private Hashtable<String, String> attributes = new Hashtable<String, String>();
    private Vector<SimpXml> children = new Vector<SimpXml>();

    public SimpXml(InputStream is) {
        this.is = is;
    }

    private SimpXml() {
    }

    public void xmlParser() throws XmlPullParserException, IOException {
        XmlPullParser parser = new KXmlParser();
        // A null encoding lets the parser detect the encoding from the stream itself.
        parser.setInput(is, null);
        // nextTag skips whitespace up to the root start tag; read() must begin with the parser
        // standing on a start tag.
        parser.nextTag();
        read(parser);
    }

    /** 从当前开始标签读到对应的结束标签 */
    private void read(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Name and attributes are taken now, before next() moves the parser off this start tag.
        name = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuffer sb = new StringBuffer();
        int type;
        // Nested start tags are consumed through their own end tags by the recursive call, so the
        // END_TAG that ends this loop is this element's. For example, <a>x<b/>y</a> gives a the
        // text "xy" and one child b.
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                SimpXml child = new SimpXml();
                child.read(parser);
                children.addElement(child);
            } else if (type == XmlPullParser.TEXT) {
                sb.append(parser.getText());
            }
        }
        text = sb.toString();
        childCount = children.size();
    }

    public String getName() {
        return name;
    }

    /** 节点自身的文字，不含子节点的文字 */
    public String getText() {
        return text;
    }

    /** 属性值，没有该属性时为null */
    public String getAttribute(String attrName) {
        return attributes.get(attrName);
    }

    /** 第一个名为name的子节点，没有时为null */
    public SimpXml getChildren(String childName) {
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i).name.equals(childName)) {
                return children.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Vector.elementAt throws for an index outside 0..childCount-1.
     */
    public SimpXml getChildren(int index) {
        return children.elementAt(index);
    }

    /**
     * Afterwards the node has no children or attributes, but getName and getText still return
     * their values.
     */
    public void destroy() {
        children.removeAllElements();
        attributes.clear();
        childCount = 0;
        is = null;
    }
}
