/*
 * Parses an existing XML file into the document kept by XmlCreater, so its root can be read and
 * new child elements can be appended under any parent.
 */
package net;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Opens the document at path for editing; buildXmlFile writes it back to path.
 */
public class XMLBuilder extends XmlCreater {

	public XMLBuilder(String path) {
		super(path);
		try {
			// A parse failure only prints its trace, and setDoc is then never called.
			setDoc(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Element getRoot() {
		return getDoc().getDocumentElement();
	}

	public Element createElement(Element parent, String name) {
		Element element = getDoc().createElement(name);
		// The new element goes in as the last child of parent, after any children it already has.
		parent.appendChild(element);
		return element;
	}

	public Element createElement(Element parent, String name, String text) {
		Element element = createElement(parent, name);
		// setTextContent replaces every child of the new element with one text node.
		element.setTextContent(text);
		return element;
	}
}
