package app.theme

/**
 * Theme access utilities
 */
object ThemeTokens {

    /**
     * These holders carry no values; the tokens are extension properties defined in Theme.kt.
     */
    val component = ComponentTokens()
    val header = HeaderTokens()
    val spacing = SpacingTokens()
    val opacity = OpacityTokens()

    /**
     * Access to component-specific tokens
     */
    class ComponentTokens
    
    /**
     * Access to opacity values
     */
    class OpacityTokens
    
    /**
     * Access to spacing values
     */
    class SpacingTokens
    
    /**
     * Access to header-specific tokens
     */
    class HeaderTokens
}
