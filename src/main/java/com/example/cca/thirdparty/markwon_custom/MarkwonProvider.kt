/*
 * Turns chat markdown into styled text by building a configured Markwon instance.
 * preprocessMarkdown rewrites the raw text line by line, outside fenced code: it drops horizontal
 * rules, puts a fixed prefix before http(s) link text, and moves headings down one level. create
 * puts the library plugins together with a custom plugin. That plugin runs the preprocessing,
 * sends link taps to onLinkClick, and renders fenced code blocks itself. It stores each block's
 * language and content in render props; the spans factory reads them back to build a
 * CodeBlockBackgroundSpan whose copy action calls onCopyCode. Code backgrounds in the theme are
 * transparent because the custom spans draw them.
 */
package com.example.cca.thirdparty.markwon_custom

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.example.cca.R
import com.example.cca.thirdparty.ThinkTagHandler
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.spToPx
import io.noties.markwon.syntax.Prism4jThemeDarkula
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.Prop
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.HeadingSpan
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.movement.MovementMethodPlugin
import io.noties.markwon.simple.ext.SimpleExtPlugin
import io.noties.prism4j.Prism4j
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.node.Code
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser

/**
 * Holds no state; each create call builds an independent Markwon bound to the given context and
 * callbacks.
 */
object MarkwonProvider {
    /**
     * Tracks fences with inCodeBlock, so lines between ``` markers pass through untouched; the
     * closing fence flips the flag first and then goes through the normal branch, where it is left
     * unchanged. lines() also splits on CRLF, so output line endings are always LF.
     */
    fun preprocessMarkdown(markdown: String): String {
        // Matches lines holding three or more of the same character (-, * or _) with optional
        // whitespace, e.g. "- - -" or "___", but not "--"; a "---" under paragraph text, which
        // would otherwise make a setext heading, is removed too.
        val horizontalRuleRegex = Regex("^\\s*([-*_])\\s*\\1\\s*\\1(?:\\s|\\1)*$")
        // The lookbehind skips image syntax "![alt](url)"; only http/https destinations match, and
        // a ")" inside the URL ends the match early.
        val linkRegex = Regex("(?<!!)\\[([^\\]]+)\\]\\((https?://[^)]+)\\)")
        val builder = StringBuilder()
        var inCodeBlock = false
        for (line in markdown.lines()) {
            // Checked before the branch so the opening fence line is already treated as code and
            // appended verbatim.
            if (line.trimStart().startsWith("```")) {
                inCodeBlock = !inCodeBlock
            }
            if (!inCodeBlock) {
                // continue skips both the line and its newline, so the rule leaves no blank line
                // behind.
                if (horizontalRuleRegex.matches(line)) continue
                val linked = line.replace(linkRegex, "[\uD83D\uDD17 $1]($2)")
                // Shift headings of levels 1-5 down by one level
                val headingMatch = Regex("^(#{1,5})([ \\t].*)").find(linked)
                // Example: "# Title" becomes "## Title"; "###### x" and "#Title" do not match,
                // because a space or tab must follow one to five hashes, so they stay unchanged.
                if (headingMatch != null) {
                    val hashes = headingMatch.groupValues[1]
                    val rest = headingMatch.groupValues[2]
                    builder.append("#").append(hashes).append(rest)
                } else {
                    builder.append(linked)
                }
            } else {
                builder.append(line)
            }
            builder.append("\n")
        }
        // Removes every trailing newline, including blank lines that ended the input.
        return builder.toString().trimEnd('\n')
    }

    /**
     * Plugin order matters only partly: the custom plugin declares its dependencies with
     * registry.require, and Markwon configures required plugins before it.
     */
    fun create(
        context: Context,
        onLinkClick: (url: String) -> Unit,
        onCopyCode: (code: String) -> Unit,
    ): Markwon {
        return Markwon.builder(context)
            .usePlugin(ImagesPlugin.create())
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureParser(builder: Parser.Builder) {
                    // Adds GFM table parsing; without it pipe tables would render as plain
                    // paragraphs.
                    builder.extensions(listOf(TablesExtension.create()))
                }
            })
            .usePlugin(
                MovementMethodPlugin.create(
                    CodeBlockCopyMovementMethod(
                        LinkMovementMethod.getInstance()
                    )
                )
            )
            .usePlugin(JLatexMathPlugin.create(14f.spToPx(context)))
            .usePlugin(HtmlPlugin.create())
            .usePlugin(SimpleExtPlugin.create())
            .usePlugin(CorePlugin.create())
            .usePlugin(createCustomPlugin(context, onLinkClick, onCopyCode))
            .usePlugin(SyntaxHighlightPlugin.create(Prism4j(CodeGrammarLocator), Prism4jThemeDarkula.create()))
            .build()
    }

    private fun createCustomPlugin(
        context: Context,
        onLinkClick: (url: String) -> Unit,
        onCopyCode: (code: String) -> Unit,
    ): AbstractMarkwonPlugin {
        // These props link the visitor to the spans factory: the visitor writes them per block,
        // and the FencedCodeBlock factory reads them back.
        val codeBlockLangProp = Prop.of<String>("code-block-language")
        val codeBlockContentProp = Prop.of<String>("code-block-content")

        return object : AbstractMarkwonPlugin() {

            override fun configure(registry: MarkwonPlugin.Registry) {
                // Requiring HtmlPlugin makes it configured first, so the handler is added before
                // any HTML is processed.
                registry.require(HtmlPlugin::class.java) { html ->
                    html.addHandler(ThinkTagHandler())
                }
                registry.require(CorePlugin::class.java)
            }

            // Runs before parsing, so every input passes through preprocessMarkdown, including the
            // heading shift.
            override fun processMarkdown(markdown: String): String =
                preprocessMarkdown(markdown)

            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // Blank destinations are ignored; any other link goes to onLinkClick exactly as
                // written. The link span's onClick below also resolves through here.
                builder.linkResolver { _, link ->
                    if (link.isBlank()) return@linkResolver
                    onLinkClick.invoke(link)
                }
            }

            override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                builder.on(
                    FencedCodeBlock::class.java,
                    object : MarkwonVisitor.NodeVisitor<Node> {
                        override fun visit(
                            visitor: MarkwonVisitor,
                            node: Node,
                        ) {
                            // The visitor is registered only for FencedCodeBlock, so this cast
                            // holds.
                            val codeBlock = node as FencedCodeBlock

                            // Both props must be set before setSpansForNodeOptional, because the
                            // spans factory reads them during that call; a null info becomes "".
                            codeBlockLangProp.set(
                                visitor.renderProps(),
                                codeBlock.info ?: ""
                            )
                            val codeContent = codeBlock.literal ?: ""
                            codeBlockContentProp.set(visitor.renderProps(), codeContent)

                            // The raw info string (possibly null) selects the grammar; the result
                            // is the highlighted text appended in place of the plain literal.
                            val highlighted = visitor.configuration()
                                .syntaxHighlight()
                                .highlight(
                                    codeBlock.info,
                                    codeContent
                                )
                            // The start offset lets the span cover exactly the text appended for
                            // this block.
                            val prevBuilderLength = visitor.length()
                            visitor.builder().append(highlighted)

                            // Calls the FencedCodeBlock span factory and applies its spans from
                            // prevBuilderLength to the current end.
                            visitor.setSpansForNodeOptional(node, prevBuilderLength)
                        }
                    })
            }

            override fun configureTheme(builder: MarkwonTheme.Builder) {
                // Keeps the builder's defaults, then overrides the code, blockquote and heading
                // values.
                super.configureTheme(builder)

                val codeTypeface =
                    ResourcesCompat.getFont(context, R.font.jetbrains_mono_regular)

                // If the font fails to load, the default code typefaces stay in place.
                codeTypeface?.let {
                    builder.codeTypeface(it)
                    builder.codeBlockTypeface(it)
                }

                // Code block background is handled by CodeBlockBackgroundSpan — set transparent here
                builder.codeBlockBackgroundColor(Color.TRANSPARENT)
                builder.codeBlockTextColor(
                    context.getColor(R.color.code_text_color)
                )
                // 13sp is converted to pixels and truncated to whole pixels.
                builder.codeBlockTextSize(13f.spToPx(context).toInt())

                // Inline code background is handled by InlineCodeSpan — set transparent here
                builder.codeBackgroundColor(Color.TRANSPARENT)
                builder.codeTextColor(
                    context.getColor(R.color.md_inline_code_text)
                )
                builder.codeTextSize(13f.spToPx(context).toInt())

                builder.blockQuoteColor(
                    context.getColor(R.color.md_blockquote_border)
                )
                builder.blockQuoteWidth(4.dpToPx())

                builder.blockMargin(12.dpToPx())

                // No underline after headings
                builder.headingBreakHeight(0)
                // One multiplier per level from 1 to 6. After preprocessing, source "#" renders at
                // level 2 (1.3x), and source levels 5 and 6 both render at level 6 (0.9x).
                builder.headingTextSizeMultipliers(floatArrayOf(1.5f, 1.3f, 1.15f, 1.05f, 1.0f, 0.9f))
            }

            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // Headings: apply HeadingSpan
                builder.setFactory(Heading::class.java) { configuration, props ->
                    val level = CoreProps.HEADING_LEVEL.require(props).toInt()
                    arrayOf(HeadingSpan(configuration.theme(), level))
                }

                // Links: clean bold ClickableSpan with no underline
                builder.setFactory(Link::class.java) { configuration, props ->
                    val destination: String = CoreProps.LINK_DESTINATION.require(props)
                    // onClick goes through the configured linkResolver, so taps reach onLinkClick
                    // with the same blank check.
                    arrayOf(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            configuration.linkResolver().resolve(widget, destination)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Applied on every draw: app color, no underline, synthetic bold.
                            ds.color = context.getColor(R.color.app_color)
                            ds.isUnderlineText = false
                            ds.isFakeBoldText = true
                        }
                    })
                }

                // ThematicBreak (---): return empty array so nothing is rendered
                builder.setFactory(ThematicBreak::class.java) { _, _ ->
                    arrayOf<Any>()
                }

                // Inline code: background behind the text
                val codeTypeface =
                    ResourcesCompat.getFont(context, R.font.jetbrains_mono_regular)
                // The typeface is loaded once per factory setup and may be null. Each inline code
                // node gets 6dp padding, 2dp corners and text at 0.88 of the size.
                builder.setFactory(Code::class.java) { _, _ ->
                    arrayOf<Any>(
                        InlineCodeSpan(
                            backgroundColor = context.getColor(R.color.md_inline_code_bg),
                            textColor = context.getColor(R.color.md_inline_code_text),
                            typeface = codeTypeface,
                            horizontalPadding = 6.dpToPx().toFloat(),
                            verticalPadding = 6.dpToPx().toFloat(),
                            cornerRadius = 2.dpToPx().toFloat(),
                            textSizeFactor = 0.88f
                        )
                    )
                }

                // Reads the props the custom visitor stored for this block; if they are absent,
                // both default to "".
                builder.setFactory(FencedCodeBlock::class.java) { _, props ->
                    val language = codeBlockLangProp.get(props) ?: ""
                    val content = codeBlockContentProp.get(props) ?: ""
                    // content is captured per block, so the copy action passes that block's raw
                    // literal, not the highlighted text.
                    arrayOf<Any>(
                        CodeBlockBackgroundSpan(
                            language = language,
                            backgroundColor = context.getColor(
                                R.color.bg_bot_info_chat_color
                            ),
                            headerBackgroundColor = context.getColor(
                                R.color.bg_bot_info_chat_color
                            ),
                            headerTextColor = context.getColor(
                                R.color.code_header_text
                            ),
                            dividerColor = context.getColor(
                                R.color.code_divider
                            ),
                            padding = 10.dpToPx(),
                            headerHeight = 40.dpToPx(),
                            cornerRadius = 16.dpToPx(),
                            verticalPadding = 0f,
                            iconSize = 4.dpToPx(),
                            iconMarginVertical = 16.dpToPx(),
                            iconMarginHorizontal = 10.dpToPx(),
                            iconDrawable = AppCompatResources.getDrawable(
                                context, R.drawable.icon_copy_code
                            ),
                            onCopyClick = { onCopyCode(content) }
                        )
                    )
                }
            }
        }
    }
}
