// Stand-in for the Torberio font SDK's internal initializer (SdkInitializer), which no registry serves.
// The stand-in has nothing to set up.
package app.download;

public class SdkInitializer {
}
