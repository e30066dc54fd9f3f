/*
 * Names the five value kinds of the legacy XML file, each with the element tag that selects its
 * entries.
 */
package com.velvito.android.configure;

enum OldValuesUpdater$Type
{
    STRING("string"),
    INTEGER("integer"),
    LONG("long"),
    BOOL("bool"), 
    FLOAT("float");
    public final String tagName;
    
    private OldValuesUpdater$Type(String name) {
		this.tagName = name;
	}
}
