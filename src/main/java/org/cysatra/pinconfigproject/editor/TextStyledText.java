/*
 * Opens a desktop window for writing and checking configuration descriptions: an editable,
 * line-numbered source viewer sits above a read-only result tab. The toolbar action and the
 * context-menu item both call runAction. That method clears old highlights, tests the whole text
 * against SytaxParseRegex.COMPLETED_REGEX and marks the unmatched tail in red. When the syntax
 * passes, it also checks that every name in a dep trigger or action path appears in the text
 * outside the dep blocks. While typing, optionList feeds both the red keyword highlighting on
 * space and the content-assist proposals shown on Alt+/ or '.'.
 */
package org.cysatra.pinconfigproject.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.cysatra.pin.config.parser.RegexUtil;
import org.cysatra.pin.config.parser.SytaxParseRegex;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class TextStyledText extends ApplicationWindow {
	/**
	 * Editable input whose text every check, highlight and proposal reads in full.
	 */
	private SourceViewer sourceViewer_source;
	/**
	 * Read-only widget of the result tab, where runAction writes its verdict.
	 */
	private StyledText styledText;
	private Action actionRun;
	/**
	 * Lower-cased keywords shared by the space-key highlighter and MyContentAssistProcessor, and
	 * filled once in initData.
	 */
	private List<String> optionList = new ArrayList<String>();
	/**
	 * Create the application window.
	 */
	public TextStyledText() {
		super(null);
		// addToolBar builds the toolbar manager at once through createToolBarManager, which adds
		// actionRun, so createActions has to run first or a null action would be handed over.
		createActions();
		addToolBar(SWT.FLAT | SWT.WRAP);
		addMenuBar();
		addStatusLine();
	}
	
	/**
	 * Create contents of the application window.
	 * @param parent
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new FillLayout());
        
		SashForm sashForm = new SashForm(container, SWT.BORDER);
		sashForm.setOrientation(SWT.VERTICAL);
		
		CompositeRuler ruler = new CompositeRuler();
		// Index 0 puts the line-number column at the left edge of the ruler.
		ruler.addDecorator(0, new LineNumberRulerColumn());
		sourceViewer_source = new SourceViewer(sashForm, ruler, SWT.V_SCROLL | SWT.BORDER);
		// Starting with an empty document makes getText return "" rather than nothing before the
		// user types.
		sourceViewer_source.setDocument(new Document(""));
		sourceViewer_source.setEditable(true);
		
		CTabFolder tabFolder = new CTabFolder(sashForm, SWT.NONE);
		
		CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText("结果");
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout());
		tabItem.setControl(composite);
		tabFolder.setSelection(0);
		
		TextViewer textViewer_result = new TextViewer(composite, SWT.BORDER);
		styledText = textViewer_result.getTextWidget();
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		styledText.setEditable(false);
		
		// A 2:1 split gives the editor two thirds of the window height and the result tab one
		// third.
		sashForm.setWeights(new int[] {2, 1});
		
		// Both calls use sourceViewer_source, so they must come after the viewer is created above.
		initData();
		initListener();
		
		return container;
	}
	
	private void initData() {
		String[] options = new String[] { "From", "To", "Table", "order"
			};
			// Sorting happens before lower-casing, so uppercase letters sort first: From, Table,
			// To, order. The list therefore ends up as from, table, to, order, which is the order
			// proposals are shown in.
			Arrays.sort(options);
			for (String s : options) {
				optionList.add(s.toLowerCase());
			}
		// The anonymous configuration overrides only the content assistant and keeps the defaults
		// for everything else.
		sourceViewer_source.configure(new SourceViewerConfiguration() {
			
			public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
				ContentAssistant assistant = new ContentAssistant();
				IContentAssistProcessor cap = new MyContentAssistProcessor();
				assistant.setContentAssistProcessor(cap,
				IDocument.DEFAULT_CONTENT_TYPE);
				
				assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
				// Auto activation pops up proposals after the characters returned by
				// getCompletionProposalAutoActivationCharacters, which is '.' here.
				assistant.enableAutoActivation(true);
				return assistant;
			}
		});
	}
	
	private void initListener() {
		sourceViewer_source.appendVerifyKeyListener(new VerifyKeyListener() {
			
			@Override
			public void verifyKey(VerifyEvent event) {
				// 监听Alt+/的捕获，用于弹出内容提示
				if (event.stateMask == SWT.ALT
				&& event.character == '/') {
					if (sourceViewer_source.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
						sourceViewer_source.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
					}
					event.doit = false;
				} else if (event.character == ' ') {
					
					// A verify-key listener runs before the space is inserted, so this text does
					// not yet contain the new space. The last word is taken from the end of the
					// whole document, not from the caret.
					String text = sourceViewer_source.getTextWidget().getText();
					if (text.length() > 0) {
						// 变色
						int p = text.lastIndexOf(" ");
						String lastWord = text;
						if (p != -1) {
							lastWord = text.substring(p + 1);
							// With the text "use From", p is 3, so lastWord is "From" and the red
							// range starts at 4 with a length of 4. The increment skips the space
							// itself.
							p++;
						}
						else {
							p = 0;
						}
						if (lastWord.length() > 0 && optionList.contains(lastWord.toLowerCase())) {
							Color red = Display.getDefault()
							.getSystemColor(SWT.COLOR_RED);
							StyleRange sr = new StyleRange(p, lastWord
							.length(), red, null);
							sourceViewer_source.getTextWidget().setStyleRange(sr);
						}
					}
				}
			}
		});
		
		// The context menu has one item that runs the same check as the toolbar button.
		Menu menu = new Menu(sourceViewer_source.getTextWidget());
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("检测");
		menuItem.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				runAction();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		sourceViewer_source.getTextWidget().setMenu(menu);
	}
	
	class MyContentAssistProcessor implements IContentAssistProcessor {
		
		public MyContentAssistProcessor() {
			super();
		}
		
		@Override
		public ICompletionProposal[] computeCompletionProposals(
		ITextViewer viewer, int offset) {
			try {
				// Like the highlighter, this uses the whole widget text, and the prefix is
				// whatever follows the last space. Replacing the prefix at offset minus its length
				// is correct only while the caret is at the end of the text.
				String text = viewer.getTextWidget().getText();
				String[] options = optionList.toArray(new String[optionList.size()]);
				if (text != null && text.length() > 0) {
					int p = text.lastIndexOf(" ");
					if (p != -1) {
						text = text.substring(p + 1);
					}
					Vector<String> v = new Vector<String>(1);
					// Only keywords strictly longer than the prefix qualify. For the prefix "t",
					// the proposals are table and to. For "to", nothing qualifies, so null is
					// returned and no popup appears. With empty text the filter is skipped and all
					// four keywords are offered, inserted at offset with nothing replaced.
					for (String s : options)
						if (text.length() < s.length()
						&& s.substring(0, text.length())
						.equalsIgnoreCase(text)) {
							v.add(s);
						}
					
					if (v.size() > 0) {
						options = v.toArray(new String[v.size()]);
					} else
					return null;
					
				}
				List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
				for (int i = 0; i < options.length; i++) {
					CompletionProposal proposal = new CompletionProposal(
					options[i], offset - text.length(), text
					.length(), options[i].length());
					result.add(proposal);
				}
				return result
				.toArray(new ICompletionProposal[result.size()]);
			} catch (Exception e) {
				// Any failure while building proposals is printed, and null is returned, which
				// shows no proposals.
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		public IContextInformation[] computeContextInformation(
		ITextViewer viewer, int offset) {
			return null;
		}
		
		@Override
		public char[] getCompletionProposalAutoActivationCharacters() {
			return new char[] { '.' };
		}
		
		@Override
		public char[] getContextInformationAutoActivationCharacters() {
			return null;
		}
		
		@Override
		public String getErrorMessage() {
			return null;
		}
		
		@Override
		public IContextInformationValidator getContextInformationValidator() {
			return null;
		}
		
	}
	
	
	private void runAction() {
		String text = sourceViewer_source.getTextWidget().getText();
		
		Color black = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
		StyleRange sr = new StyleRange(0, text.length(), black, null);
		// Everything is reset to black first, so red marks from an earlier check do not survive a
		// new one.
		sourceViewer_source.getTextWidget().setStyleRange(sr);
		
		// The text passes only when the first match of COMPLETED_REGEX is the entire text. Text
		// that equals a prefix match is rejected.
		String matchedStr = RegexUtil.findFirstMatchStr(SytaxParseRegex.COMPLETED_REGEX, text);
		if (text == null || text.equals(""))
			styledText.setText("内容为空！请输入内容后再检查");
		else if (!text.equals(matchedStr)) {
			Color red = Display.getDefault().getSystemColor(SWT.COLOR_RED);
			if (matchedStr != null && !matchedStr.equals("")) {
				// Red covers what follows the matched prefix. For a 120-character text whose first
				// match is 80 characters long, the red range runs from 80 for 40 characters and
				// the caret moves to 80.
				sr = new StyleRange(matchedStr.length(), text.length()
				- matchedStr.length(), red, null);
			} else {
				// Without a usable match the whole text turns red, and the caret goes to its end.
				matchedStr = sourceViewer_source.getTextWidget().getText();
				sr = new StyleRange(0, matchedStr.length(), red, null);
			}
			sourceViewer_source.getTextWidget().setStyleRange(sr);
			sourceViewer_source.getTextWidget().setSelection(matchedStr.length());
			styledText.setText("配置描述有语法错误！请从红色部分开头开始查找错误，错误靠近开头部分");
		} else {
			//***********检测Dep中的pinpath与名字是否匹配成功
			//1、先拿出去掉DepBlock的字符串
			String textWithoutDep = RegexUtil.findFirstMatchStr(SytaxParseRegex.COMPLETED_REGEX_WITHOUT_DEPBLOCK, text);
			//2、拿出所有dep
			String[] depBlocks = RegexUtil.findAllMatchStrs(SytaxParseRegex.DEP_BLOCK_REGEX, text);
			//3、拿出所有dep中的路径名字
			List<String> allNames = getAllNamesFormDepBlock(depBlocks);
			boolean isRight = true;
			String theName = "";
			for(String name:allNames) {
				// A plain substring test, so a name passes when it occurs anywhere in the text
				// outside the dep blocks, including inside a longer word.
				if(!textWithoutDep.contains(name)) {
					isRight = false;
					theName = name;
					break;
				}
			}
			//4、配置都找得到，就是符合逻辑的，没问题, 否则 ，这个dep中的name是找不到的，是有错的。
			if(isRight) {
				styledText.setText("祝贺！配置向导描述无语法错误");
			}
			else {
				// The search starts at the length of the text without dep blocks, so the highlight
				// falls on an occurrence of the name after that point rather than on an earlier
				// one.
				int index = text.indexOf(theName, textWithoutDep.length());
				Color red = Display.getDefault().getSystemColor(SWT.COLOR_RED);
				sr = new StyleRange(index, theName.length()
						, red, null);
				sourceViewer_source.getTextWidget().setStyleRange(sr);
				sourceViewer_source.getTextWidget().setSelection(index);
				styledText.setText("配置向导描述中找不到这个路径名："+theName+"请确认dep里面写得是否正确");
			}
		}
	}
	
	/**
	 * Returns trigger names and then action names for each block in turn, keeping duplicates and
	 * their order.
	 */
	private List<String> getAllNamesFormDepBlock(String[] depBlocks) {
		List<String> names = new ArrayList<String>();
		for(String depBlock : depBlocks) {
			String[] allTriggers = RegexUtil.findAllMatchStrs(SytaxParseRegex.DEP_TRIGGER_REGEX, depBlock);
			String[] allActions = RegexUtil.findAllMatchStrs(SytaxParseRegex.DEP_ACTION_REGEX, depBlock);
			List<String> triggerNames = getAllNamesFromTriggerBlock(allTriggers);
			List<String> actionNames = getAllNamesFromActionBlock(allActions);
			
			names.addAll(triggerNames);
			names.addAll(actionNames);
		}
		return names;
	}
	
	private List<String> getAllNamesFromActionBlock(String[] allActions) {
		List<String> nameList = new ArrayList<String>();
		for(String action: allActions) {
			// For "<action> a -> b = 1", removing the tag and trimming gives "a -> b = 1". Cutting
			// at "=" gives "a -> b ", and splitting at "->" and trimming gives a and b. Each match
			// is assumed to start with the literal tag.
			String path = action.substring("<action>".length()).trim().split("=")[0];
			String[] names = path.split("->");
			for(String name : names) 
				nameList.add(name.trim());
		}
		return nameList;
	}
	
	private List<String> getAllNamesFromTriggerBlock(String[] allTriggers) {
		List<String> nameList = new ArrayList<String>();
		for(String trigger: allTriggers) {
			// Same parsing as the action names, but it strips the trigger tag.
			String path = trigger.substring("<trigger>".length()).trim().split("=")[0];
			String[] names = path.split("->");
			for(String name : names)
				nameList.add(name.trim());
		}
		return nameList;
	}
	
	/**
	 * Create the actions.
	 */
	private void createActions() {
		actionRun = new Action("检测") {
			@Override
			public void run() {
				runAction();
			}
		};
	}
	
	/**
	 * Create the toolbar manager.
	 * @return the toolbar manager
	 */
	@Override
	protected ToolBarManager createToolBarManager(int style) {
		ToolBarManager toolBarManager = new ToolBarManager(style);
		toolBarManager.add(actionRun);
		return toolBarManager;
	}
	
	/**
	 * Create the status line manager.
	 * @return the status line manager
	 */
	@Override
	protected StatusLineManager createStatusLineManager() {
		StatusLineManager statusLineManager = new StatusLineManager();
		// Starts the status line with an empty message.
		statusLineManager.setMessage(null, "");
		return statusLineManager;
		
	}
	
	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String args[]) {
		try {
			TextStyledText window = new TextStyledText();
			// With blocking on, open returns only after the window closes, and the display is
			// disposed after that.
			window.setBlockOnOpen(true);
			// Creating the tool bar resizes the shell, after which open() no longer applies the initial size.
			window.create();
			window.getShell().setSize(window.getInitialSize());
			window.open();
			Display.getCurrent().dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Configure the shell.
	 * @param newShell
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Sytax Check");
	}
	
	/**
	 * Return the initial size of the window.
	 */
	@Override
	protected Point getInitialSize() {
		// This size is read both by the framework and by main, which applies it again after
		// create.
		return new Point(500, 375);
	}
	
}
