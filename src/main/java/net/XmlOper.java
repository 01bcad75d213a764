/*
 * Static helpers over DOM elements that list an element's direct child elements and read a tag
 * name or its text.
 */
package net;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlOper {

	/**
	 * The child elements of element, in document order; text and comments are left out.
	 */
	public static NodeList getNodeList(Element element) {
		// The children are copied once here, so nodes added to or removed from the element later
		// do not show in the returned list.
		final ArrayList<Node> children = new ArrayList<Node>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE)
				children.add(node);
		}
		return new NodeList() {
			public Node item(int index) {
				// An index at or past the end gives null instead of throwing.
				return index < children.size() ? children.get(index) : null;
			}

			public int getLength() {
				return children.size();
			}
		};
	}

	public static String getElementName(Element element) {
		return element.getTagName();
	}

	public static String getElementValue(Element element) {
		// getTextContent joins the text of every descendant, so an element with nested children
		// gives all their text run together.
		return element.getTextContent();
	}
}
