/*
 * Editing variant of the theme host: it creates WorkspaceEditor screens, adds header and footer
 * buttons that add a workspace before the first or after the last page, and opens the dialogs for
 * icon, shortcut and widget actions. The edit panel controller and icon config are pushed into
 * every existing editor when set, and into each new one in onWorkspaceAdded. selectPage turns two
 * out-of-range indices into hiding the edit panel, and the next successful page change shows the
 * main panel again.
 */
package app.download;

import android.view.View;
import android.widget.ImageButton;

import com.velvito.android.theme.R;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.NoticeLabelView;

import java.io.IOException;

public class EditableWorkspaceHost extends ThemeWorkspaceHost implements
		DismissListener, AppContextProvider {
	private View headerView;
	private View footerView;
	EditPanelController editorController;
	private boolean workspaceAddPending = false;
	private boolean pendingPageReset = false;
	private IconEditor iconMenu;
	private ConfigManager configManager;
	private OverlayContainer dragController;
	OnItemSelectedListener workspaceSelectionListener;
	Page2 iconConfig;

	@Override
	protected void onSetupViews() {
		super.onSetupViews();
		// Looked up under a custom service name and handed on to the app picker dialogs.
		configManager = (ConfigManager) getSystemService("configure_manager");
		dragController = new OverlayContainer(this, getRootView());
		dragController.setDismissListener(this);

		// make sure there is at least one workspace
		if (getLauncherData().countWorkspaces() <= 0) {
			addWorkspace(0);
		}

		setDrawingCacheEnabled(false);
		adjustForStatusBar();

		// Header and footer share one layout; each button's id is changed before
		// injectOnClickEvents so the click binds to the method annotated with that id.
		headerView = View.inflate(this, 2130903068, null);
		ImageButton addButton = (ImageButton) headerView
				.findViewById(R.id.icon);
		addButton.setImageResource(R.drawable.icon_remix_add);
		addButton.setId(R.id.ID_UPPER);
		NoticeLabelView tipView = (NoticeLabelView) headerView
				.findViewById(R.id.tip);
		tipView.setText(R.string.edit_label_add_workspace);
		getPageLayout().setHeaderView(headerView);
		ViewUtils.injectOnClickEvents(EditableWorkspaceHost.class, this, headerView);

		footerView = View.inflate(this, 2130903068, null);
		addButton = (ImageButton) footerView.findViewById(R.id.icon);
		addButton.setImageResource(R.drawable.icon_remix_add);
		addButton.setId(R.id.ID_LOWER);
		tipView = (NoticeLabelView) footerView.findViewById(R.id.tip);
		tipView.setText(R.string.edit_label_add_workspace);
		getPageLayout().setFooterView(footerView);
		ViewUtils.injectOnClickEvents(EditableWorkspaceHost.class, this, footerView);
		// scroll to the first page
		getHandler().sendEmptyMessage(1879113855);
		setupComplete = true;
	}

	@com.velvito.android.annotation.view.OnClickEventAttribute(R.id.ID_UPPER)
	protected void addWorkSpaceAtHeader() {
		CommandNode<WorkspaceScreen> node = getWorkspaceNodes();
		if (node != null) {
			node = node.first();
			WorkspaceScreen workspace = node.getValue();
			WorkspaceInfoBean info = workspace.getWorkspaceInfo();
			addWorkspace(info.rank - 1);
		} else {
			addWorkspace(0);
		}
	}

	@com.velvito.android.annotation.view.OnClickEventAttribute(R.id.ID_LOWER)
	protected void addWorkSpaceAtFooter() {
		CommandNode<WorkspaceScreen> node = getWorkspaceNodes();
		if (node != null) {
			node = node.last();
			WorkspaceScreen workspace = node.getValue();
			WorkspaceInfoBean info = workspace.getWorkspaceInfo();
			addWorkspace(info.rank + 1);
		} else {
			addWorkspace(0);
		}
	}

	/**
	 * Only stores a record with the rank set; no screen is created here, and workspaceAddPending
	 * makes the next onWorkspaceAdded callback switch to the workspace it receives.
	 */
	public void addWorkspace(int rank) {
		WorkspaceInfoBean workspaceInfo = new WorkspaceInfoBean();
		workspaceInfo.rank = rank;
		getLauncherData().addWorkspace(workspaceInfo);
		UmengAnalytics.onEvent(this, "add_workspace");
		workspaceAddPending = true;
		android.widget.Toast.makeText(this, R.string.workspace_add_tip,
				android.widget.Toast.LENGTH_SHORT).show();
	}

	public void attachView(View child) {
		WorkspaceEditor current = (WorkspaceEditor) getCurrentWorkspace();
		if (current != null) {
			current.dispatchView(child);
		}
	}

	@Override
	protected void onAttachEntry(DesktopItemController entry) {
		super.onAttachEntry(entry);
		entry.updateLabel(true);
		if (editorController != null) {
			editorController.bindIconItem(entry);
		}
	}

	/**
	 * Editors added later get the controller in onWorkspaceAdded; the casts rely on
	 * getWorkspaceClass returning WorkspaceEditor.
	 */
	public void setEditorController(EditPanelController controller) {
		this.editorController = controller;
		CommandNode<WorkspaceScreen> node = getWorkspaceNodes();
		if (node != null) {
			java.util.Iterator<CommandNode<WorkspaceScreen>> it = node
					.iterator();
			while (it.hasNext()) {
				CommandNode<WorkspaceScreen> cn = it.next();
				WorkspaceEditor editor = (WorkspaceEditor) cn.getValue();
				editor.setEditorController(editorController);//UNIT 给WorkspaceEditor设置editorController
			}

		}
	}

	/**
	 * Same propagation for the icon config, passed to each editor as its host.
	 */
	public void setIconConfig(Page2 resHelper) {
		this.iconConfig = resHelper;
		CommandNode<WorkspaceScreen> node = getWorkspaceNodes();
		if (node != null) {
			java.util.Iterator<CommandNode<WorkspaceScreen>> it = node
					.iterator();
			while (it.hasNext()) {
				CommandNode<WorkspaceScreen> cn = it.next();
				WorkspaceEditor editor = (WorkspaceEditor) cn.getValue();
				editor.setHost(iconConfig);
			}

		}
	}

	@Override
	public boolean isCurrentLoaded() {
		boolean res = super.isCurrentLoaded();
		if (!res) {
			res = closeEditing();
		}
		return res;
	}

	/**
	 * Each call builds a new IconEditor and replaces the reference, so only the latest one is
	 * saved by closeEditing or onDismiss.
	 */
	public void showIconMenu(DesktopItemController entry) {
		iconMenu = new IconEditor(getActivity(), entry, iconConfig, this);
		iconMenu.attachHost(dragController);
	}

	/**
	 * Saves the icon menu, dismisses the overlay and shows the main panel; does nothing and
	 * returns false when no controller is set.
	 */
	public boolean closeEditing() {
		if (editorController != null) {
			if (iconMenu != null) {
				iconMenu.save();
			}
			dragController.dismiss();
			editorController.ensureMainPanelShown();
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss() {
		if (editorController != null) {
			if (iconMenu != null) {
				iconMenu.save();
			}
			dragController.dismiss();
			editorController.ensureMainPanelShown();
		}
	}

	/**
	 * Only entries with a null or empty package name get the relate dialog; an exception while
	 * showing it is printed.
	 */
	public void relateAppToIcon(DesktopItemController entry) {
		IconEntryInfoBean iconEntry = entry.getItem();
		if (iconEntry.getPackageName() == null || iconEntry.getPackageName().equals("")) {
			try {
				RelateAppTask dialog = new RelateAppTask(this, getActivity(), configManager, entry);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike relateAppToIcon, offered whatever the entry's package name is.
	 */
	public void useAppIcon(DesktopItemController entry) {
		try {
			CopyAppIconTask dialog = new CopyAppIconTask(this, getActivity(),	configManager, entry);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception while creating or showing the dialog is discarded.
	 */
	public void removeIconEntry(DesktopItemController entry) {
		try {
			FolderCreateDialog dialog = new FolderCreateDialog(this, getActivity(), entry);
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void pickIconForEntry(DesktopItemController entry) {
		PageActionDialog dialog = new PlainDialog(this, getActivity(), 0);
		dialog.bindRecord(entry, this);
		dialog.show();
	}

	/**
	 * Needs both a current workspace and a plugin view; the preview panel is hidden before the
	 * dialog opens.
	 */
	public void addShortcut(PluginWidget pluginView) {
		WorkspaceEditor work = (WorkspaceEditor) getCurrentWorkspace();
		if (work != null && pluginView != null) {
			PageActionDialog dialog = new HideOnCancelDialog(this, this, 1);
			if (editorController != null) {
				editorController.hidePreviewPanel();
			}

			dialog.bindEntry(pluginView, work, this);
			dialog.show();
		}
	}

	public void addWidget(AppWidgetPlugin targetRect) {
		WorkspaceEditor work = (WorkspaceEditor) getCurrentWorkspace();
		if (work != null && targetRect != null) {
			PageActionDialog dialog = new SecondaryDialog(this, this, 2);
			if (editorController != null) {
				editorController.hidePreviewPanel();
			}

			dialog.bindItem(targetRect, work);
			dialog.show();
		}
	}

	/**
	 * The task runs on the executor with a copy of the handler while the panel switch happens at
	 * once; editorController must be non-null here.
	 */
	public void exportIcon(DesktopItemController entry) {
		TaskExecutor.getInstance().execute(
				new RemoveFolderTask(getHandler().copy(), entry.getItem(), getApplication(),	getCurrentWorkspace().getWorkspaceProvider()));
		editorController.switchToPanel(4);
	}

	@Override
	protected Class<? extends WorkspaceScreen> getWorkspaceClass() {
		return WorkspaceEditor.class;
	}

	/**
	 * Gives the new editor the icon config, the overlay as option listener and the controller; if
	 * an add from this host is pending, clears the flag and jumps to the new page without
	 * animation.
	 */
	@Override
	protected void onWorkspaceAdded(WorkspaceScreen workspace) {
		super.onWorkspaceAdded(workspace);

		WorkspaceEditor editor = (WorkspaceEditor) workspace;
		editor.setHost(iconConfig);
		editor.setOptionListener(dragController);
		editor.setEditorController(editorController);
		if (workspaceAddPending) {
			workspaceAddPending = false;
			IconLog.info("test_workspace", "onWorkspaceAdded: %d", editor
					.getPresenter().indexOf());
			getPageLayout().setCurrentPage(
					workspace.getPresenter().indexOf(), false);
		}
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1879113855:
			IconLog.info("test_scroll_page", "scroll_to_first_page: %d",getPageLayout().getCurrentPage());
			getPageLayout().setCurrentPage(0);
			break;
		}
	}

	@Override
	protected boolean selectPage(int index) {
		boolean res = super.selectPage(index);
		if (res) {
			if (pendingPageReset) {
				editorController.ensureMainPanelShown();
				pendingPageReset = false;
			}
		}

		if (!res) {
			// pages beyond either end of the layout
			if (index == -101
					|| index == -100) {
				editorController.setPanelVisible(false);
				res = true;
				pendingPageReset = true;
			}
		}

		return res;
	}

	public void setWorkspaceSelectionListener(OnItemSelectedListener listener) {
		this.workspaceSelectionListener = listener;
	}

}
