/* Stand-in for the host's bus event args: the team competition notice event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_addTeamCompetNotice_EventArgs {
}
