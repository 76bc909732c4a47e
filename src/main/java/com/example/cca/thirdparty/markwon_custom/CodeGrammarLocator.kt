/*
 * Builds a Prism4j grammar on demand for any language name found in either set, after lowercasing
 * it. Only the comment pattern differs by language; every other token uses the same shared
 * patterns. Names outside both sets get no grammar.
 */
package com.example.cca.thirdparty.markwon_custom

import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j
import java.util.regex.Pattern

/**
 * Grammars for the code blocks in answers: one common grammar (comments, strings, keywords,
 * numbers, function names, punctuation) for the usual languages, with "#" comments for the
 * script languages and "//" and block comments for the rest.
 */
object CodeGrammarLocator : GrammarLocator {
    /**
     * The when checks this set first, so a name placed in both sets would get hash comments.
     */
    private val hashCommentLanguages = setOf("python", "py", "bash", "sh", "shell", "zsh", "ruby", "rb", "yaml", "yml", "r", "perl", "toml", "dockerfile")
    private val slashCommentLanguages = setOf(
        "c", "cpp", "c++", "h", "csharp", "cs", "java", "kotlin", "kt", "scala", "swift", "go", "rust", "rs", "dart",
        "javascript", "js", "jsx", "typescript", "ts", "tsx", "php", "objectivec", "objc", "json", "css", "scss", "sql"
    )
    /**
     * Used as one alternation inside word boundaries, so "in" matches on its own but not inside
     * "int".
     */
    private const val KEYWORDS = "abstract|and|as|async|await|break|case|catch|class|const|continue|def|default|del|do|elif|else|" +
        "enum|except|export|extends|false|False|final|finally|fn|for|from|fun|func|function|if|impl|implements|import|in|" +
        "interface|is|lambda|let|match|module|mut|new|nil|None|not|null|object|or|override|package|pass|private|" +
        "protected|pub|public|raise|return|select|self|static|struct|super|switch|this|throw|throws|trait|true|True|" +
        "try|type|typeof|use|val|var|void|when|where|while|with|yield"

    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? {
        val name = language.lowercase()
        val comment = when (name) {
            in hashCommentLanguages -> "#.*"
            in slashCommentLanguages -> "//.*|/\\*[\\s\\S]*?\\*/"
            else -> return null
        }
        // Comments and strings come first so keywords or numbers inside them are not highlighted
        // separately, and their true flag makes those two patterns greedy.
        return Prism4j.grammar(
            name,
            Prism4j.token("comment", Prism4j.pattern(Pattern.compile(comment), false, true)),
            Prism4j.token("string", Prism4j.pattern(Pattern.compile("\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*'|`[^`]*`"), false, true)),
            Prism4j.token("keyword", Prism4j.pattern(Pattern.compile("\\b(?:$KEYWORDS)\\b"))),
            Prism4j.token("number", Prism4j.pattern(Pattern.compile("\\b0x[\\da-fA-F]+\\b|\\b\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?\\b"))),
            Prism4j.token("function", Prism4j.pattern(Pattern.compile("\\b[A-Za-z_]\\w*(?=\\s*\\()"))),
            Prism4j.token("punctuation", Prism4j.pattern(Pattern.compile("[{}\\[\\]();,.:]")))
        )
    }

    /**
     * Holds lowercase names only, matching the lowercased lookup in grammar.
     */
    override fun languages(): Set<String> = hashCommentLanguages + slashCommentLanguages
}
