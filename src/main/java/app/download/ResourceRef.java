/*
 * Mutable holder of an int value and a Resources, defaulting to 0 and null.
 */
package app.download;

import android.content.res.Resources;

/**
 * 资源ID包装
 */
public class ResourceRef
{
    public int value;
    public Resources resources;
}
