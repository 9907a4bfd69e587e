/*
 * Builds a non-pausing settings panel with three tabs: an overview with a player-damage toggle, a
 * power toggle and a shortcut to the key bindings; an animation preview; and a settings card.
 * m_7856_ works out the panel geometry from the screen size and adds the buttons for the current
 * tab, while m_88315_ draws the panel and then the tab's content. Buttons and drawing share the
 * layout fields, and the settings tab also shares the row lists that buildConfigTab fills.
 * Switching tabs resets that state and runs the layout again. Every toggle writes and saves its
 * Forge config value immediately.
 */
package com.calrevik.shizuku.client.screen;

import com.calrevik.shizuku.client.JudgmentControls;
import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.sa.JudgmentConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class JudgmentScreen extends Screen {
	/**
	 * Prefix for every translation key; label() appends the suffix, so "close" becomes
	 * screen.shizuku.judgment.close.
	 */
	private static final String TEXT = "screen.shizuku.judgment.";
	private static final int PAPER = 0xFFFFFFFF;
	private static final int SIDEBAR = 0xFFF7F7F8;
	private static final int INK = 0xFF222425;
	private static final int MUTED = 0xFF62666B;
	private static final int LINE = 0xFFE7E8EA;
	private static final int SELECTED = 0xFFE9EAEC;
	private static final int HOVER = 0xFFF0F1F3;
	/**
	 * Height of the title strip; the nav buttons, tab content and the horizontal divider are all
	 * placed relative to it.
	 */
	private static final int HEADER_HEIGHT = 32;

	private enum Tab {
		OVERVIEW,
		VISUALS,
		CONFIG
	}

	/**
	 * The tab is read during layout to choose which buttons to add and which nav button gets the
	 * SELECTED style, so changing it needs a new layout pass.
	 */
	private Tab tab = Tab.OVERVIEW;
	/**
	 * Set when the panel is under 390 wide or 220 tall; it selects smaller insets, paddings,
	 * scales and row heights throughout.
	 */
	private boolean compact;
	private int left;
	private int top;
	private int panelWidth;
	private int panelHeight;
	private int sidebarWidth;
	private int contentX;
	private int contentWidth;
	private int footerY;
	/** Settings-tab geometry, rebuilt in buildConfigTab() and read by renderConfig(). */
	private final List<Integer> boolRowY = new ArrayList<>();
	private final List<String> boolRowKey = new ArrayList<>();
	private final List<Integer> intRowY = new ArrayList<>();
	private final List<IntSetting> intRowSetting = new ArrayList<>();
	/**
	 * Time stamp of the last Preview press; the preview draws with the time elapsed since this
	 * value, and select() puts it back to the same starting value.
	 */
	private long previewAt = -3000L;
	/**
	 * May be null; m_7379_ only returns to it when it is set.
	 */
	private final Screen parent;

	public JudgmentScreen() {
		this(null, false);
	}

	/** Opens on the config tab; Esc returns to the parent screen. */
	public JudgmentScreen(Screen parent) {
		this(parent, true);
	}

	/**
	 * The public constructors differ only here: the no-argument form starts on the overview tab
	 * with no parent, and the one-argument form starts on the settings tab.
	 */
	private JudgmentScreen(Screen parent, boolean startOnConfig) {
		super(label("title"));
		this.parent = parent;
		if (startOnConfig) {
			this.tab = Tab.CONFIG;
		}
	}

	/**
	 * Returns to the parent screen when there is one; otherwise the superclass behaviour runs.
	 */
	@Override
	public void m_7379_() {
		if (parent != null) {
			f_96541_.m_91152_(parent);
		} else {
			super.m_7379_();
		}
	}

	@Override
	protected void m_7856_() {
		// The panel is capped at 552 by 300 and leaves at least 8 pixels of margin on each side,
		// then is centred; a 400-wide screen gives a 384-wide panel.
		panelWidth = Math.min(552, f_96543_ - 16);
		panelHeight = Math.min(300, f_96544_ - 16);
		left = (f_96543_ - panelWidth) / 2;
		top = (f_96544_ - panelHeight) / 2;
		compact = panelWidth < 390 || panelHeight < 220;
		Component overview = label("overview");
		Component visuals = label("visuals");
		Component settings = label("config");
		int labelWidth = Math.max(f_96547_.m_92852_(f_96539_), Math.max(f_96547_.m_92852_(overview), Math.max(f_96547_.m_92852_(visuals), f_96547_.m_92852_(settings))));
		// On very narrow panels the sidebar is as wide as the widest of the title and the three
		// tab labels plus 28; otherwise it is fixed. A 384-wide panel is compact, so it gets 96,
		// an inset of 12, contentX at left + 108 and contentWidth 384 - 96 - 24 = 264.
		sidebarWidth = panelWidth < 305 ? labelWidth + 28 : compact ? 96 : 120;
		int inset = compact ? 12 : 24;
		contentX = left + sidebarWidth + inset;
		contentWidth = panelWidth - sidebarWidth - inset * 2;
		footerY = top + panelHeight - 40;

		int width = sidebarWidth - 12;
		m_142416_(new PanelButton(left + 6, top + HEADER_HEIGHT + 8, width, overview, button -> select(Tab.OVERVIEW), tab == Tab.OVERVIEW ? ButtonStyle.SELECTED : ButtonStyle.NAV, Icon.NONE));
		m_142416_(new PanelButton(left + 6, top + HEADER_HEIGHT + 34, width, visuals, button -> select(Tab.VISUALS), tab == Tab.VISUALS ? ButtonStyle.SELECTED : ButtonStyle.NAV, Icon.NONE));
		m_142416_(new PanelButton(left + 6, top + HEADER_HEIGHT + 60, width, settings, button -> select(Tab.CONFIG), tab == Tab.CONFIG ? ButtonStyle.SELECTED : ButtonStyle.NAV, Icon.NONE));
		// The close button is only 22 wide, so PanelButton draws just its icon, centred.
		PanelButton close = m_142416_(new PanelButton(left + panelWidth - 30, top + 5, 22, label("close"), button -> m_7379_(), ButtonStyle.NAV, Icon.CLOSE));
		close.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(label("close")));
		if (tab == Tab.VISUALS) {
			Component play = label("preview");
			// The preview button is as wide as its text plus 38 for the icon and padding, but
			// never wider than the content less 36, and never below 24.
			int playWidth = Math.min(Math.max(24, contentWidth - 36), f_96547_.m_92852_(play) + 38);
			m_142416_(new PanelButton(contentX + contentWidth - playWidth, footerY + 10, playWidth, play, button -> previewAt = Util.m_137550_(), ButtonStyle.PRIMARY, Icon.PLAY));
			// The effect toggle takes the space left of the preview button, minus a 6-pixel gap.
			int effectWidth = Math.min(contentWidth - playWidth - 6, f_96547_.m_92852_(label("effect_label")) + 36);
			PanelButton effect = m_142416_(new PanelButton(contentX, footerY + 10, effectWidth, effectLabel(), button -> {
				// The value is flipped, saved, and the label recomputed from the new value, so the
				// text always matches the stored setting.
				JudgmentVisuals.SCREEN_EFFECT.set(!JudgmentVisuals.SCREEN_EFFECT.get());
				JudgmentVisuals.SCREEN_EFFECT.save();
				button.m_93666_(effectLabel());
			}, ButtonStyle.TOGGLE, Icon.NONE));
			effect.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(label("effect_label_hint")));
		} else if (tab == Tab.CONFIG) {
			buildConfigTab();
		} else {
			// Player damage toggle, power toggle and a shortcut to the key bindings.
			addSetting(footerY - 27, 22, "pvp", JudgmentVisuals.DAMAGE_PLAYERS);
			// Stacked 25 pixels above the player-damage toggle, with both sitting above the footer
			// divider.
			PanelButton unleashed = m_142416_(new PanelButton(contentX, footerY - 52, contentWidth, unleashLabel(), button -> {
				JudgmentVisuals.UNLEASHED.set(!JudgmentVisuals.UNLEASHED.get());
				JudgmentVisuals.UNLEASHED.save();
				button.m_93666_(unleashLabel());
			}, ButtonStyle.POWER, Icon.NONE));
			unleashed.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(label("power_hint")));
			Component jump = label("key_settings");
			int jumpWidth = Math.min(contentWidth, f_96547_.m_92852_(jump) + 38);
			// Passes this screen as the parent, so leaving the controls screen comes back here.
			m_142416_(new PanelButton(contentX, footerY + 10, jumpWidth, jump, button -> f_96541_.m_91152_(new ControlsScreen(this, f_96541_.f_91066_)), ButtonStyle.OUTLINE, Icon.KEYBOARD));
		}
	}

	/** Adds the switch rows and, when the server config is editable, the stepper rows. */
	private void buildConfigTab() {
		// The lists are emptied first so a repeated layout pass does not add a second copy of each
		// row.
		boolRowY.clear(); boolRowKey.clear();
		intRowY.clear(); intRowSetting.clear();
		// The +1 skips the card's 1-pixel border that renderConfig draws at configRowsStart().
		int rowY = configRowsStart() + 1;
		int rowHeight = configRowHeight();
		int controlHeight = controlHeight(rowHeight);
		if (rowHeight < 12) {
			return;
		}
		int toggleWidth = 26;
		NetToggle[] toggles = {new NetToggle("pvp", JudgmentVisuals.DAMAGE_PLAYERS), new NetToggle("power", JudgmentVisuals.UNLEASHED), new NetToggle("effect_label", JudgmentVisuals.SCREEN_EFFECT)};
		for (NetToggle toggle : toggles) {
			// Centres the control in its row; with a row height of 30 and a control height of 18,
			// it sits 6 pixels below the row top.
			int controlY = rowY + (rowHeight - controlHeight) / 2;
			// The switch button has empty text; its state is drawn from the supplier passed below,
			// and renderConfig draws the row's label separately.
			PanelButton button = new PanelButton(contentX + contentWidth - toggleWidth - 10, controlY, toggleWidth, controlHeight, Component.m_237119_(), pressed -> {
				boolean next = !toggle.setting().get();
				toggle.setting().set(next);
				toggle.setting().save();
			}, ButtonStyle.SWITCH, Icon.NONE, () -> toggle.setting().get());
			button.m_257544_(Tooltip.m_257550_(label(toggle.key() + "_hint")));
			m_142416_(button);
			boolRowY.add(rowY);
			boolRowKey.add(toggle.key());
			rowY += rowHeight;
		}
		// Without an editable server config only the three switch rows get buttons; renderConfig
		// then uses the fourth row for the server-only note.
		if (!serverConfigEditable()) {
			return;
		}
		int stepper = stepperSize(rowHeight);
		int gap = 6;
		// Four stepper rows, which with the three switches make the seven rows configRowCount()
		// expects in the editable case.
		IntSetting[] intRows = {CONFIG_INTS[0], CONFIG_INTS[1], CONFIG_INTS[2], MEOW_STONE};
		for (IntSetting setting : intRows) {
			int controlY = rowY + (rowHeight - controlHeight) / 2;
			Tooltip hint = Tooltip.m_257550_(label(setting.labelKey() + "_hint"));
			// Plus is flush with the right margin of 10, and minus sits one stepper width and a
			// 6-pixel gap to its left; renderConfig's value position depends on the same spacing.
			PanelButton plus = new PanelButton(contentX + contentWidth - 10 - stepper, controlY, stepper, stepper, Component.m_237113_("+"), pressed -> setInt(setting, setting.get().getAsInt() + setting.step()), ButtonStyle.KEYCAP, Icon.NONE);
			plus.m_257544_(hint);
			m_142416_(plus);
			PanelButton minus = new PanelButton(contentX + contentWidth - 10 - stepper * 2 - gap, controlY, stepper, stepper, Component.m_237113_("\u2212"), pressed -> setInt(setting, setting.get().getAsInt() - setting.step()), ButtonStyle.KEYCAP, Icon.NONE);
			minus.m_257544_(hint);
			m_142416_(minus);
			intRowY.add(rowY);
			intRowSetting.add(setting);
			rowY += rowHeight;
		}
	}

	/** One switch row ({@code <key>} / {@code <key>_hint} lang keys) bound to a boolean config value. */
	private record NetToggle(String key, ForgeConfigSpec.ConfigValue<Boolean> setting) {}

	/** One adjustable server setting shown with [-][+] steppers ({@code <labelKey>} lang key). */
	private record IntSetting(String labelKey, int min, int max, int step, IntSupplier get, IntConsumer set) {}

	/**
	 * Each entry reads and writes its value through the same overloaded JudgmentConfig method,
	 * with the getter form as the supplier and the setter form as the consumer.
	 */
	private static final IntSetting[] CONFIG_INTS = {
			new IntSetting("obs_ticks", 1, Integer.MAX_VALUE, 200, JudgmentConfig::observationTicks, JudgmentConfig::observationTicks),
			new IntSetting("phase_ticks", 0, Integer.MAX_VALUE, 20, JudgmentConfig::phaseTicks, JudgmentConfig::phaseTicks),
			new IntSetting("phase_radius", 1, 320, 4, JudgmentConfig::phaseRadius, JudgmentConfig::phaseRadius)
	};
	private static final IntSetting MEOW_STONE = new IntSetting("meow_chance", 0, 100, 1, JudgmentConfig::meowStoneDropPercent, JudgmentConfig::meowStoneDropPercent);

	/** Clamps the value to the setting's range and writes it. */
	private void setInt(IntSetting setting, int value) {
		// For example, phase_radius at 318 with step 4 gives 322 on a plus press, which clamps to
		// the maximum of 320; a minus press at the minimum leaves the value unchanged.
		setting.set().accept(Math.max(setting.min(), Math.min(setting.max(), value)));
	}

	/** The server integers are editable only while an integrated server runs and the config is loaded. */
	private static boolean serverConfigEditable() {
		return Minecraft.m_91087_().m_91091_() && JudgmentConfig.isLoaded();
	}

	/**
	 * Top of the settings card, 16 or 24 pixels below the header depending on compact.
	 */
	private int configRowsStart() {
		return top + HEADER_HEIGHT + (compact ? 16 : 24);
	}

	private int configAreaBottom() {
		return top + panelHeight - (compact ? 10 : 14);
	}

	/** Three switch rows, plus four integer rows when editable or one note row otherwise. */
	private int configRowCount() {
		// renderConfig's card height and the ruled lines both follow this count, so it must match
		// the rows that buildConfigTab adds.
		return serverConfigEditable() ? 7 : 4;
	}

	/** Row height fitted to the available space, clamped to 18..30 and kept even. */
	private int configRowHeight() {
		// For a 300-high panel that is not compact, the space is 286 - 56 = 230; divided by 7 rows
		// that is 32, capped to 30. A 200-high compact panel gives 142 / 7 = 20.
		int available = configAreaBottom() - configRowsStart();
		int raw = Math.max(18, Math.min(30, available / configRowCount()));
		// Clearing the low bit rounds an odd height down, so the halving used for centring stays
		// exact.
		return raw & ~1;
	}

	private int configCardHeight() {
		return Math.max(14, configRowHeight() - 4);
	}

	private int stepperSize(int rowHeight) {
		return Math.max(14, Math.min(18, rowHeight - 6)) & ~1; // even, so centering stays exact
	}

	/** Height of a row's switch control, kept even. */
	private static int controlHeight(int rowHeight) {
		// A row of 30 gives 18 and a row of 18 gives 12, which is raised to 14; both results are
		// even.
		return Math.max(14, Math.min(18, rowHeight - 6)) & ~1;
	}

	/** Adds a toggle bound directly to a ForgeConfigSpec value; updates its label after each press. */
	private void addSetting(int y, int height, String key, ForgeConfigSpec.BooleanValue setting) {
		// The label wraps the setting's own translated name inside the on or off pattern, and the
		// same expression is rebuilt after each press.
		Component on = label(setting.get() ? "setting_on" : "setting_off", label(key));
		PanelButton button = m_142416_(new PanelButton(contentX, y, contentWidth, height, on, pressed -> {
			setting.set(!setting.get());
			setting.save();
			pressed.m_93666_(label(setting.get() ? "setting_on" : "setting_off", label(key)));
		}, ButtonStyle.OUTLINE, Icon.NONE));
		button.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(label(key + "_hint")));
	}

	private void select(Tab selected) {
		if (tab != selected) {
			tab = selected;
			// The row lists and the preview time belong to the old tab and are reset before
			// m_232761_ is called, so stale rows are never drawn against the new tab.
			boolRowY.clear(); boolRowKey.clear();
			intRowY.clear(); intRowSetting.clear();
			previewAt = -3000L;
			m_232761_();
		}
	}

	/**
	 * The arguments fill placeholders in the translated text; for example, "ticks" is given a
	 * number.
	 */
	private static Component label(String key, Object... arguments) {
		return Component.m_237110_(TEXT + key, arguments);
	}

	private static Component unleashLabel() {
		return label(JudgmentVisuals.UNLEASHED.get() ? "power_on" : "power_off");
	}

	private static Component effectLabel() {
		return label(JudgmentVisuals.SCREEN_EFFECT.get() ? "effect_on" : "effect_off");
	}

	/** The screen does not pause the game. */
	@Override
	public boolean m_7043_() {
		return false;
	}

	/** The open key also closes the screen. */
	@Override
	public boolean m_7933_(int key, int scanCode, int modifiers) {
		if (JudgmentControls.OPEN.m_90832_(key, scanCode)) {
			m_7379_();
			return true;
		}
		return super.m_7933_(key, scanCode, modifiers);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Drawing order matters: a dim full-screen wash, an offset shadow, a LINE-coloured border
		// one pixel larger, then the white panel.
		graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x6916181C);
		rounded(graphics, left - 3, top + 3, panelWidth + 6, panelHeight + 4, 10, 0x1814171B);
		rounded(graphics, left - 1, top - 1, panelWidth + 2, panelHeight + 2, 9, LINE);
		rounded(graphics, left, top, panelWidth, panelHeight, 8, PAPER);
		// The whole rounded panel is repainted in SIDEBAR, but only within the sidebar rectangle,
		// so the sidebar keeps the panel's rounded left corners and a straight right edge.
		graphics.m_280588_(left, top, left + sidebarWidth, top + panelHeight);
		rounded(graphics, left, top, panelWidth, panelHeight, 8, SIDEBAR);
		graphics.m_280618_();
		// A vertical rule after the sidebar, and a horizontal rule under the header across the
		// content side only.
		graphics.m_280509_(left + sidebarWidth, top, left + sidebarWidth + 1, top + panelHeight, LINE);
		graphics.m_280509_(left + sidebarWidth + 1, top + HEADER_HEIGHT, left + panelWidth, top + HEADER_HEIGHT + 1, LINE);
		graphics.m_280614_(f_96547_, f_96539_, left + 14, top + 12, INK, false);
		graphics.m_280614_(f_96547_, label(switch (tab) { case OVERVIEW -> "overview"; case VISUALS -> "visuals"; case CONFIG -> "config"; }), contentX, top + 12, MUTED, false);
		// The Settings grid carries its own frame; the blanket divider would just add a stray
		// line above it.
		if (tab != Tab.CONFIG) {
			graphics.m_280509_(contentX, footerY, contentX + contentWidth, footerY + 1, LINE);
		}
		if (tab == Tab.VISUALS) {
			renderPreview(graphics);
		} else if (tab == Tab.CONFIG) {
			renderConfig(graphics);
		} else {
			renderOverview(graphics);
		}
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	/** A bordered card with ruled rows: the on/off switches plus, when editable, the server's
	 * integers with stepper pairs. Row positions come from buildConfigTab so the buttons and
	 * the drawing line up. */
	private void renderConfig(GuiGraphics graphics) {
		int rowHeight = configRowHeight();
		int rows = configRowCount();
		int cardTop = configRowsStart();
		// The +2 covers the top and bottom border lines, matching the +1 offsets used for the
		// rows.
		int cardHeight = rowHeight * rows + 2;
		rounded(graphics, contentX, cardTop, contentWidth, cardHeight, 6, LINE);
		rounded(graphics, contentX + 1, cardTop + 1, contentWidth - 2, cardHeight - 2, 5, PAPER);
		for (int i = 1; i < rows; i++) {
			// The rules are drawn between rows only, so n rows get n - 1 lines, each at the start
			// of the next row.
			int ruleY = cardTop + 1 + rowHeight * i;
			graphics.m_280509_(contentX + 1, ruleY, contentX + contentWidth - 1, ruleY + 1, LINE);
		}
		int stepper = stepperSize(rowHeight);
		int labelPad = 10;
		for (int i = 0, n = boolRowKey.size(); i < n; i++) {
			int rowY = boolRowY.get(i);
			int baseline = rowY + (rowHeight - 8) / 2;
			// Switch labels are truncated to leave room for the switch at the right, using twice
			// the stepper size as the reserved width.
			graphics.m_280056_(f_96547_, fit(label(boolRowKey.get(i)), contentWidth - stepper * 2 - labelPad * 2), contentX + labelPad, baseline, INK, false);
		}
		// Values are right-aligned left of the [-] keycap; a label that will not fit is
		// truncated rather than allowed to run under the value.
		for (int i = 0, n = intRowY.size(); i < n; i++) {
			IntSetting setting = intRowSetting.get(i);
			int rowY = intRowY.get(i);
			int baseline = rowY + (rowHeight - 8) / 2;
			String value = Integer.toString(setting.get().getAsInt());
			// Right edge of the value: the 10-pixel margin, two steppers, the 6-pixel gap between
			// them and another 6 pixels; with steppers of 18 that is 58 pixels in from the
			// content's right edge.
			int valueRight = contentX + contentWidth - 10 - stepper * 2 - 6 - 6;
			int valueX = valueRight - f_96547_.m_92895_(value);
			graphics.m_280056_(f_96547_, fit(label(setting.labelKey()), valueX - contentX - labelPad - 8), contentX + labelPad, baseline, MUTED, false);
			graphics.m_280056_(f_96547_, value, valueX, baseline, INK, false);
		}
		if (!serverConfigEditable()) {
			// The note takes the row after the three switches.
			final int idleRows = 3;
			// Places the note at the fourth row's text baseline, using the same centring as the
			// labels.
			int lockBaseline = cardTop + 1 + rowHeight * idleRows + (rowHeight - 8) / 2;
			graphics.m_280056_(f_96547_, fit(label("server_only"), contentWidth - labelPad * 2), contentX + labelPad, lockBaseline, MUTED, false);
		}
	}

	private void renderOverview(GuiGraphics graphics) {
		int y = top + HEADER_HEIGHT + (compact ? 8 : 19);
		float scale = compact ? 1.4F : 1.8F;
		// The large, scaled title line is drawn only when at least 100 pixels remain above the
		// footer; otherwise the layout starts directly with the description.
		if (footerY - y >= 100) {
			graphics.m_280168_().m_85836_();
			graphics.m_280168_().m_252880_(contentX, y, 0.0F);
			graphics.m_280168_().m_85841_(scale, scale, 1.0F);
			graphics.m_280056_(f_96547_, fit(label("blade"), (int) (contentWidth / scale)), 0, 0, INK, false);
			graphics.m_280168_().m_85849_();
			y += compact ? 22 : 28;
		}
		java.util.List<net.minecraft.util.FormattedCharSequence> description = f_96547_.m_92923_(label("cast_hint"), contentWidth);
		int descriptionHeight = 12 * description.size() + (compact ? 6 : 13);
		int rowsBottom = footerY - 56;
		// The wrapped description appears only if the space below still fits it plus 60 or 90
		// pixels for the two-row card; otherwise it is skipped entirely.
		if (rowsBottom - y >= descriptionHeight + (compact ? 60 : 90)) {
			for (net.minecraft.util.FormattedCharSequence next : description) {
				graphics.m_280649_(f_96547_, next, contentX, y, MUTED, false);
				y += 12;
			}
			y += compact ? 6 : 13;
		}
		// Each of the two card rows gets half the remaining space, up to 22 or 30; below 12 the
		// card is not drawn at all.
		int rowHeight = Math.min(compact ? 22 : 30, (rowsBottom - y) / 2);
		if (rowHeight < 12) {
			return;
		}
		rounded(graphics, contentX, y, contentWidth, rowHeight * 2, 6, LINE);
		rounded(graphics, contentX + 1, y + 1, contentWidth - 2, rowHeight * 2 - 2, 5, PAPER);
		drawRow(graphics, y, rowHeight, label("strike"), label("ticks", 42), false);
		drawRow(graphics, y + rowHeight, rowHeight, label("binding"), JudgmentControls.OPEN.m_90863_(), true);
		graphics.m_280509_(contentX + 1, y + rowHeight, contentX + contentWidth - 1, y + rowHeight + 1, LINE);
	}

	private void drawRow(GuiGraphics graphics, int y, int height, Component label, Component value, boolean keycap) {
		int padding = compact ? 8 : 12;
		// The value gets at most half the content width, and the label is then fitted to what is
		// left between the padding and the value, minus 10.
		String display = fit(value, contentWidth / 2 - padding - 5);
		int valueWidth = f_96547_.m_92895_(display);
		int centerY = y + height / 2;
		int valueX = contentX + contentWidth - padding - valueWidth;
		graphics.m_280056_(f_96547_, fit(label, valueX - contentX - padding - 10), contentX + padding, centerY - 4, MUTED, false);
		// The 16-pixel keycap background is drawn only when the row is at least 18 high, so it
		// fits inside the row.
		if (keycap && height >= 18) {
			rounded(graphics, valueX - 5, centerY - 8, valueWidth + 10, 16, 4, HOVER);
		}
		graphics.m_280056_(f_96547_, display, valueX, centerY - 4, INK, false);
	}

	private String fit(Component value, int width) {
		// Negative widths, which occur when space is very tight, are raised to 0 before
		// truncation.
		return f_96547_.m_92834_(value.getString(), Math.max(0, width));
	}

	/** A dark preview box that plays the cut animation, timed from the last Preview press. */
	private void renderPreview(GuiGraphics graphics) {
		int previewTop = top + HEADER_HEIGHT + (compact ? 12 : 20);
		// The preview fills from below the header to just above the footer; if it is under 8
		// pixels in either direction, nothing is drawn.
		int height = footerY - previewTop - (compact ? 10 : 16);
		if (height < 8 || contentWidth < 8) {
			return;
		}
		int x = contentX;
		int y = previewTop;
		int w = contentWidth;
		int h = height;
		rounded(graphics, x, y, w, h, 7, 0xFF11151C);
		graphics.m_280588_(x + 2, y + 2, x + w - 2, y + h - 2);
		graphics.m_280024_(x + 3, y + 3, x + w - 3, y + h - 3, 0xFF171C25, 0xFF101217);
		// The drawing is restricted to the box interior, 2 pixels in from the edge, and is given
		// the time since the last Preview press.
		JudgmentVisuals.renderCut(graphics, x + 2, y + 2, w - 4, h - 4, Util.m_137550_() - previewAt);
		graphics.m_280618_();
	}

	private static void rounded(GuiGraphics graphics, int x, int y, int width, int height, int radius, int color) {
		if (width <= 0 || height <= 0) {
			return;
		}
		// The radius is capped at half the shorter side, so the top and bottom corner rows never
		// overlap the middle fill.
		int r = Math.min(radius, Math.min(width, height) / 2);
		graphics.m_280509_(x, y + r, x + width, y + height - r, color);
		for (int i = 0; i < r; i++) {
			double dy = r - i - 0.5D;
			// Each corner row is inset by where a circle of radius r crosses that row's centre.
			// For r = 8, row 0 has dy = 7.5, so sqrt(7.75) rounds to 3 and the inset is 5; row 7
			// gets an inset of 0.
			int inset = r - (int) Math.round(Math.sqrt(r * r - dy * dy));
			graphics.m_280509_(x + inset, y + i, x + width - inset, y + i + 1, color);
			graphics.m_280509_(x + inset, y + height - i - 1, x + width - inset, y + height - i, color);
		}
	}

	private static void drawIcon(GuiGraphics graphics, Icon icon, int x, int y, int color) {
		// Icons are drawn as 1-pixel rectangles in an area about 11 pixels wide: two diagonals for
		// CLOSE, an outline with dots and a bar for KEYBOARD, and a narrowing wedge for PLAY.
		switch (icon) {
			case CLOSE -> {
				for (int i = 0; i < 7; i++) {
					graphics.m_280509_(x + 2 + i, y + 2 + i, x + 3 + i, y + 3 + i, color);
					graphics.m_280509_(x + 8 - i, y + 2 + i, x + 9 - i, y + 3 + i, color);
				}
			}
			case KEYBOARD -> {
				graphics.m_280637_(x, y + 3, 11, 7, color);
				graphics.m_280509_(x + 3, y + 7, x + 8, y + 8, color);
				graphics.m_280509_(x + 2, y + 5, x + 3, y + 6, color);
				graphics.m_280509_(x + 5, y + 5, x + 6, y + 6, color);
				graphics.m_280509_(x + 8, y + 5, x + 9, y + 6, color);
			}
			case PLAY -> {
				for (int i = 0; i < 4; i++) {
					graphics.m_280509_(x + 3 + i, y + 2 + i, x + 4 + i, y + 10 - i, color);
				}
			}
			default -> {
			}
		}
	}

	private enum Icon { CLOSE, KEYBOARD, PLAY, NONE }

	private enum ButtonStyle { NAV, SELECTED, PRIMARY, OUTLINE, TOGGLE, POWER, SWITCH, KEYCAP }

	/**
	 * Custom-drawn button whose look comes from its style and icon. It is an inner class so it can
	 * use the screen's font and the shared colours.
	 */
	private final class PanelButton extends Button {
		private final ButtonStyle style;
		private final Icon icon;
		/** Live on/off state for the SWITCH style, read every frame. */
		private java.util.function.BooleanSupplier switchState;

		private PanelButton(int x, int y, int width, Component text, OnPress onPress, ButtonStyle style, Icon icon) {
			this(x, y, width, 22, text, onPress, style, icon);
		}

		private PanelButton(int x, int y, int width, int height, Component text, OnPress onPress, ButtonStyle style, Icon icon) {
			this(x, y, width, height, text, onPress, style, icon, null);
		}

		private PanelButton(int x, int y, int width, int height, Component text, OnPress onPress, ButtonStyle style, Icon icon, java.util.function.BooleanSupplier switchState) {
			super(x, y, width, height, text, onPress, f_252438_);
			this.switchState = switchState;
			this.style = style;
			this.icon = icon;
			// Narrow icon buttons draw only the icon, so their text is shown as a tooltip instead.
			if (width <= 25 && icon != Icon.NONE) {
				m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(text));
			}
		}

		@Override
		public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			int buttonX = m_252754_();
			int buttonY = m_252907_();
			boolean hovered = m_198029_();
			// When f_93623_ is false, the text falls back to MUTED; PRIMARY uses white text on its
			// dark fill.
			int foreground = !f_93623_ ? MUTED : style == ButtonStyle.PRIMARY ? PAPER : INK;
			int fill = switch (style) {
				case PRIMARY -> hovered ? 0xFF3B3F45 : 0xFF24272B;
				case OUTLINE -> hovered ? HOVER : PAPER;
				case SELECTED -> SELECTED;
				default -> hovered ? HOVER : 0;
			};
			if (style == ButtonStyle.OUTLINE) {
				rounded(graphics, buttonX - 1, buttonY - 1, f_93618_ + 2, f_93619_ + 2, 6, m_93696_() ? 0xFF929AA6 : LINE);
			}
			if (fill != 0) {
				rounded(graphics, buttonX, buttonY, f_93618_, f_93619_, 5, fill);
			}
			if (style == ButtonStyle.KEYCAP) {
				// A square key cap with its glyph centered.
				int keyFill = m_93696_() ? 0xFFD8DBE0 : hovered ? LINE : HOVER;
				rounded(graphics, buttonX, buttonY, f_93618_, f_93619_, 4, keyFill);
				String glyph = m_6035_().getString();
				int glyphWidth = f_96547_.m_92895_(glyph);
				graphics.m_280056_(f_96547_, glyph, buttonX + (f_93618_ - glyphWidth) / 2, buttonY + (f_93619_ - 8) / 2, INK, false);
			} else if (style == ButtonStyle.SWITCH) {
				// A switch pill centered in the button; its knob sits right when on.
				boolean enabled = switchState != null && switchState.getAsBoolean();
				int pillX = buttonX + (f_93618_ - 22) / 2;
				int pillY = buttonY + (f_93619_ - 12) / 2;
				rounded(graphics, pillX, pillY, 22, 12, 6, enabled ? INK : 0xFFC8CBD1);
				rounded(graphics, pillX + (enabled ? 11 : 2), pillY + 2, 8, 8, 4, PAPER);
			} else if (style == ButtonStyle.TOGGLE || style == ButtonStyle.POWER) {
				// These two styles read their state from JudgmentVisuals rather than from
				// switchState: POWER follows UNLEASHED, and TOGGLE follows SCREEN_EFFECT.
				boolean enabled = style == ButtonStyle.POWER ? JudgmentVisuals.UNLEASHED.get() : JudgmentVisuals.SCREEN_EFFECT.get();
				rounded(graphics, buttonX + 2, buttonY + 5, 22, 12, 6, enabled ? INK : 0xFFC8CBD1);
				rounded(graphics, buttonX + (enabled ? 13 : 4), buttonY + 7, 8, 8, 4, PAPER);
				if (f_93618_ >= 34) {
					Component text = label(style == ButtonStyle.POWER ? "power" : "effect_label");
					graphics.m_280056_(f_96547_, fit(text, f_93618_ - 32), buttonX + 30, buttonY + 7, INK, false);
				}
			} else if (icon == Icon.NONE) {
				graphics.m_280056_(f_96547_, fit(m_6035_(), f_93618_ - 16), buttonX + 8, buttonY + 7, foreground, false);
			} else if (f_93618_ > 25 && icon != Icon.CLOSE) {
				drawIcon(graphics, icon, buttonX + 8, buttonY + 5, foreground);
				graphics.m_280056_(f_96547_, fit(m_6035_(), f_93618_ - 29), buttonX + 24, buttonY + 7, foreground, false);
			} else {
				// Centres the 11-pixel icon horizontally and always draws it in MUTED.
				drawIcon(graphics, icon, buttonX + (f_93618_ - 11) / 2, buttonY + 5, MUTED);
			}
		}
	}
}
