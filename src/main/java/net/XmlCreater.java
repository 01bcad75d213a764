/*
 * Builds an empty in-memory DOM document when constructed, lets callers add a single root element,
 * and writes the whole tree to the file at path. buildXmlFile serializes with UTF-8 encoding.
 * Configuration and transform failures are only printed, so callers get no signal that the file
 * was not written.
 */
package net;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlCreater {

	private String path = null;
	private Document doc = null;

	public XmlCreater(String path) {
		this.path = path;
		init();
	}

	/**
	 * If the builder cannot be configured, the stack trace is printed and doc keeps its null
	 * value.
	 */
	private void init() {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			DocumentBuilder builder = documentBuilderFactory
					.newDocumentBuilder();
			doc = builder.newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public Element createRootElement(String rootTagName) {
		Element element = null;
		// A DOM document may hold only one document element, so an existing root is returned
		// instead of appending a second one; repeated calls with different names all get the first
		// root.
		if (doc.getDocumentElement() == null) {
			element = doc.createElement(rootTagName);
			doc.appendChild(element);
		} else {
			element = doc.getDocumentElement();
		}
		return element;
	}

	public void buildXmlFile() {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource xmlSource = new DOMSource(doc);
			// The path field is read at write time, so a setPath call before buildXmlFile
			// redirects the output.
			StreamResult outputTarget = new StreamResult(new File(this.path));
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(xmlSource, outputTarget);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Document getDoc() {
		return doc;
	}

	/**
	 * Replacing the document means later createRootElement and buildXmlFile calls work on the new
	 * tree.
	 */
	public void setDoc(Document doc) {
		this.doc = doc;
	}

}
