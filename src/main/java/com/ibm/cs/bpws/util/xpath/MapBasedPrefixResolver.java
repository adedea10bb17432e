/*
 * Resolves XPath namespace prefixes by lookup in a caller-supplied map from prefix to namespace
 * URI, which setMap can replace; the context node is ignored.
 */
package com.ibm.cs.bpws.util.xpath;

import java.util.Map;

import org.apache.xml.utils.PrefixResolver;
import org.w3c.dom.Node;

/**
 * A map-based prefix resolver.
 * 
 */
public class MapBasedPrefixResolver
	implements PrefixResolver
{

	private Map map = null;

	public MapBasedPrefixResolver(Map map)
	{
		this.map = map;
	}

	public String getBaseIdentifier() {
		return null;
	}

	public Map getMap() {
		return this.map;
	}


	public String getNamespaceForPrefix(String prefix)
	{
		// Map values must be Strings, or the cast throws.
		return (String) this.map.get(prefix);
	}

	public String getNamespaceForPrefix(String prefix, Node context)
	{
		return getNamespaceForPrefix(prefix);
	}

	public void setMap(Map map) {
		this.map = map;
	}

}
