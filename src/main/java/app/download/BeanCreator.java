/*
 * Rebuilds Bean objects from a Parcel that holds the bean's class name followed by its JSON text;
 * newArray yields a Bean array of the requested size.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.bean.Bean;

public class BeanCreator implements Parcelable.Creator {

    /**
     * The token only selects this public constructor, which delegates to the private no-argument
     * one.
     */
    public BeanCreator(BeanCreatorToken t) {
        this();
    }
    
    private BeanCreator(){}

    @Override
    public Object createFromParcel(Parcel in) {
        return readBean(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newBeanArray(size);
    }

    public Bean readBean(Parcel in) {
        final String cls = in.readString();
        final String json = in.readString();
        Bean bean = null;
        // A missing string, a class that cannot be loaded, or one that is not a Bean subclass
        // leaves the result null.
        if(cls != null && json != null){
            Class<? extends Bean> target = null;
            try{
                target = Class.forName(cls).asSubclass(Bean.class);
            }catch(Exception e){
            }
            if(target != null){
                bean = Bean.fromJSON(json, target);
            }
        }
        return bean;
    }

    public Bean[] newBeanArray(int size) {
        return new Bean[size];
    }

}
