package org.dorvavik.core.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dorvavik.core.project.projekt.DmProjekt;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Stand-in for the host tool's base of the project actions: it keeps the active project for all
 * actions and enables each action while a project is active (or always, when so constructed).
 */
public abstract class ProjectBaseAction extends CallableSystemAction {

    private static final List<ProjectBaseAction> ACTIONS = new CopyOnWriteArrayList<>();

    private static volatile DmProjekt activeProject;

    private final boolean enabledWithoutProject;

    /**
     * @param enabledWithoutProject true if the action is enabled while no project is active
     */
    protected ProjectBaseAction(boolean enabledWithoutProject) {
        this.enabledWithoutProject = enabledWithoutProject;
        ACTIONS.add(this);
    }

    /**
     * Called by the host when a project is activated or closed (null); every action made so far
     * is told.
     */
    public static void setActiveProject(DmProjekt project) {
        activeProject = project;
        for (ProjectBaseAction action : ACTIONS) {
            action.activeProjectChanged(project);
        }
    }

    public DmProjekt getActiveProject() {
        return activeProject;
    }

    protected void activeProjectChanged(DmProjekt newProject) {
        setEnabled(enabledWithoutProject || newProject != null);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void performAction() {
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** The actions run on the event thread. */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
