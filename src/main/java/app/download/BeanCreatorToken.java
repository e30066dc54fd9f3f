package app.download;

/**
 * Parameter type of the public {@link BeanCreator} constructor.
 */
public class BeanCreatorToken {
    
}
