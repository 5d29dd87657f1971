/*
 * Groups four strings set by the constructor. name, doctype and filename stay fixed afterwards,
 * while path is the only field with a setter and can be replaced later.
 */
package com.welteria.main.entity;

/**
 * A picture to upload: label, local file path, the doctype sent to the server and the file name.
 */
public class ImagePathData
{
	private String name;

	private String path;

	private String doctype;

	private String filename;

	public ImagePathData(String name, String path, String doctype, String filename)
	{
		this.name = name;
		this.path = path;
		this.doctype = doctype;
		this.filename = filename;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getDoctype()
	{
		return doctype;
	}

	public String getFilename()
	{
		return filename;
	}
}
