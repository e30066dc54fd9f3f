/*
 * Creates a plugin from its class through the no-arg constructor and exposes it as this wrapper's
 * element. setConfigStore and setPluginId fill the plugin's package fields and must be called
 * before its onCreate, where bindResources reads them.
 */
package app.download;

final class PluginWrapper extends ItemElementWrapper {
	private final PluginWidget plugin;

	@Override
	public ItemView getElement() {
		return getPlugin();
	}

	PluginWrapper(Class<? extends PluginWidget> elementType) throws IllegalAccessException, InstantiationException {
		plugin = elementType.newInstance();
		setElement(plugin);
	}
	
	public void setConfigStore(XmlConfigLoader store)
	{
		plugin.store = store;
	}

	public void setPluginId(long pluginId)
	{
		plugin.pluginId = pluginId;
	}
	
	public PluginWidget getPlugin()
	{
		return ((PluginWidget) super.getElement());
	}
}
